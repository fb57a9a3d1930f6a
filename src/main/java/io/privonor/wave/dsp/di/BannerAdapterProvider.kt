/*
 * Creates a new DspBannerAdapter on each call around the banner ad manager held in Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.adapter.banner.DspBannerAdapter

internal object BannerAdapterProvider : () -> DspBannerAdapter {
    override operator fun invoke(): DspBannerAdapter = DspBannerAdapter(
        adManager = Dependencies.bannerAdManager.value,
    )
}
