package io.privonor.wave.ad.banner

import android.view.View

/**
 * Hides the banner layout for a placement.
 */
internal class BannerHideAction(
    private val registry: BannerRegistry,
    private val placementId: String
) : Function0<Unit> {
    override operator fun invoke() {
        // Keeps the layout's space and registration. It does nothing when no layout is registered.
        registry.entries[placementId]?.visibility = View.INVISIBLE
    }

}
