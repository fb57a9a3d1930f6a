/*
 * Creates a new WaveRewardedAdapter on each call around the fullscreen loader and binder held in
 * Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.adapter.rewarded.WaveRewardedAdapter

internal object RewardedAdapterProvider : () -> WaveRewardedAdapter {
    override operator fun invoke(): WaveRewardedAdapter = WaveRewardedAdapter(
        loader = Dependencies.fullscreenAdLoader.value,
        presenter = Dependencies.fullscreenAdBinder.value
    )
}
