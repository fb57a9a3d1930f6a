package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout

/**
 * Registers the banner layout to be filled later for a placement.
 */
internal class BannerRegisterAction(
    private val registry: BannerRegistry,
    private val placementId: String,
    private val layout: PrivonorBannerLayout
) : Function0<Unit> {
    override operator fun invoke() {
        // An existing entry, including a frame created by attach, is kept, and this layout is
        // ignored.
        if (!registry.entries.containsKey(placementId)) {
            registry.entries[placementId] = layout
        }
    }

}
