package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType
import io.privonor.wave.internal.PrivacyPreference
import io.privonor.wave.mediation.AdapterRequestExtra

/**
 * What an adapter adds to the next ad request of a format; null when it adds nothing.
 */
class BidInfo(val value: AdapterRequestExtra?)

fun interface AdapterBidInfoListener {
    fun onAvailable(bidInfo: BidInfo)
}

/** Asked before each ad request; answers through the listener, possibly later. */
typealias AdapterBidInfoProvider = (AdType, AdapterBidInfoListener) -> Unit

/** Told the app's privacy choices when the adapter registers and whenever they change. */
typealias AdapterPrivacyPreferenceListener = (PrivacyPreference) -> Unit
