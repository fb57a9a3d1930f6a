package io.privonor.wave.ad.banner

import android.view.View

/**
 * Removes the filled banner layout for a placement.
 */
internal class BannerRemoveAction(
    private val registry: BannerRegistry,
    private val placementId: String
) : Function0<Unit> {
    override operator fun invoke() {
        // Unregisters the layout, so the next attach creates or registers a new one.
        registry.entries.remove(placementId)?.let {
            it.removeAllViews()

            it.visibility = View.GONE
        }
    }

}
