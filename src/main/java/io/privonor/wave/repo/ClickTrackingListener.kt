/*
 * Reports an ad click to the owning repository as a CLICKTRACKING event, only when the response is
 * video.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ext.AdExtensions

internal class ClickTrackingListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        if (AdExtensions.isVideo(ad.response)) {
            owner.trackEvent("CLICKTRACKING", ad.response)
        }
    }
}
