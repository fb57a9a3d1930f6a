package io.privonor.wave.mediation

import io.privonor.wave.sdk.banner.PrivonorBannerSize

/**
 * What an adapter needs to load one ad. extras carries the ad response under
 * "extra-ad-response" (its bytes as an ISO-8859-1 string); isCached tells an ad restored from the
 * prefs cache from a fresh response.
 */
sealed class MediationAdLoadConfiguration(
    val extras: Map<String, Any?>,
    val isCached: Boolean
) {
    class Banner(
        extras: Map<String, Any?>,
        isCached: Boolean,
        val bannerSize: PrivonorBannerSize?
    ) : MediationAdLoadConfiguration(extras, isCached)

    class Interstitial(
        extras: Map<String, Any?>,
        isCached: Boolean
    ) : MediationAdLoadConfiguration(extras, isCached)

    class VideoRewarded(
        extras: Map<String, Any?>,
        isCached: Boolean
    ) : MediationAdLoadConfiguration(extras, isCached)
}
