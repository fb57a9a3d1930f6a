package io.privonor.wave.sdk.banner

/**
 * Where a banner shown without a PrivonorBannerLayout is placed in the activity, horizontally
 * centred.
 */
enum class PrivonorBannerPosition {
    TOP,
    BOTTOM
}
