/*
 * Reports each ad passed to it as a HIDE_BANNER event, with no type check.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd

internal class HideBannerListener(private val owner: EventTrackingRepository) : (RetrievedAd) -> Unit {
    override fun invoke(ad: RetrievedAd) {
        owner.trackEvent("HIDE_BANNER", ad.response)
    }
}
