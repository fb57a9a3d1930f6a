package io.privonor.wave.ad.banner

import android.view.View

/**
 * Removes the filled banner layout for a placement.
 */
internal class BannerRemoveAction(
    private val manager: BannerRegistry,
    private val placementId: String
) : Function0<Unit> {
    override operator fun invoke() {
        // Unregisters the layout, so the next attach creates or registers a new one.
        manager.entries.remove(placementId)?.let {
            it.removeAllViews()

            it.visibility = View.GONE
        }
    }

}
