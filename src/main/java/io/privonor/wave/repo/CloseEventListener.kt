/*
 * Reports an ad close to the owning repository as a CLOSE event; non-video responses send nothing.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ext.AdExtensions

internal class CloseEventListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        if (AdExtensions.isVideo(ad.response)) {
            owner.trackEvent("CLOSE", ad.response)
        }
    }
}
