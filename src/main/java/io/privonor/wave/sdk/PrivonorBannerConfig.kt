package io.privonor.wave.sdk

import io.privonor.wave.sdk.banner.PrivonorBannerPosition
import io.privonor.wave.sdk.banner.PrivonorBannerSize

/**
 * How a banner is requested and, when no PrivonorBannerLayout holds it, where on the screen it is
 * placed.
 */
data class PrivonorBannerConfig(
    val bannerSize: PrivonorBannerSize = PrivonorBannerSize.BANNER,
    val bannerPosition: PrivonorBannerPosition = PrivonorBannerPosition.BOTTOM
)
