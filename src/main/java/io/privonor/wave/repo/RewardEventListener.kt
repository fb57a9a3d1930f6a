/*
 * Reports each ad passed to it as a REWARD_DELIVERED event, with no type check.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd

internal class RewardEventListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        owner.trackEvent("REWARD_DELIVERED", ad.response)
    }
}
