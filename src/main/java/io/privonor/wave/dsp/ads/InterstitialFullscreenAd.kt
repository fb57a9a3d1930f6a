/*
 * Abstract base for interstitial fullscreen ads, passing the retrieved ad, state notifier and
 * interstitial listener unchanged to FullscreenAdBase.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier

internal abstract class InterstitialFullscreenAd(
    retrievedAd: RetrievedAd,
    stateNotifier: AdStateNotifier,
    listener: PrivonorAdsInterstitialAdListener
) : FullscreenAdBase(
    retrievedAd,
    stateNotifier,
    listener
)
