/*
 * Reports each completed ad to the owning repository as a COMPLETE event, with no type check.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd

internal class CompleteEventListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        owner.trackEvent("COMPLETE", ad.response)
    }
}
