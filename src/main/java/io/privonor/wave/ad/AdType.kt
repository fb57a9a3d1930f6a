package io.privonor.wave.ad

/**
 * The ad formats the SDK requests and shows. eventId is the format's code as the backend counts
 * it, the same number as its shared.placement.v1.PlacementType.
 */
enum class AdType(val eventId: Int) {
    BANNER(3),
    INTERSTITIAL(1),
    VIDEO_REWARDED(2),
}
