/*
 * Creates a new WaveInterstitialAdapter on each call with the fullscreen loader and binder from
 * Dependencies, the same pair the rewarded adapter reads.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.adapter.interstitial.WaveInterstitialAdapter

internal object InterstitialAdapterProvider : () -> WaveInterstitialAdapter {

    override operator fun invoke(): WaveInterstitialAdapter = WaveInterstitialAdapter(
        loader = Dependencies.fullscreenAdLoader.value,
        presenter = Dependencies.fullscreenAdBinder.value
    )
}
