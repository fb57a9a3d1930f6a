/*
 * Reports an ad resume as a RESUME event for banners and for any non-video response; a video that
 * is not a banner sends nothing.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ext.AdExtensions

internal class ResumeEventListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        if (AdExtensions.adType(ad.response) == AdType.BANNER || !AdExtensions.isVideo(ad.response)) {
            owner.trackEvent("RESUME", ad.response)
        }
    }
}
