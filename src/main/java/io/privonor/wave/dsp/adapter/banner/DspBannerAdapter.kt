/*
 * Loads DSP banners for mediation by decoding the bid response from the load configuration and
 * handing view creation to the UI executor. Ads are kept in the manager's adsById, which the
 * availability check and destroy read and change by ad id.
 */
package io.privonor.wave.dsp.adapter.banner

import android.app.Activity
import io.privonor.wave.dsp.decodeAdResponse
import io.privonor.wave.dsp.domain.banner.BannerAdManager
import io.privonor.wave.dsp.domain.banner.BannerViewCreateAction
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.threading.uiExecutor

/**
 * Banner ad adapter that loads DSP banner ads.
 */
internal class DspBannerAdapter(private val adManager: BannerAdManager) : BannerAdapter() {

    /**
     * After removal, isAdAvailable reports false for this id.
     */
    override fun destroy(id: String) {
        adManager.adsById.remove(id)
    }

    override fun isAdAvailable(id: String): Boolean = id in adManager.adsById

    override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Banner,
        activity: Activity,
        listener: MediationAdLoadListener.Banner
    ) {
        // A missing or undecodable response fails the load straight away on the calling thread,
        // without reaching the UI executor.
        val adResponse = config.decodeAdResponse()
        if (adResponse != null) {
            // The listener is wrapped in a holder and passed to the create action as its adapter.
            val loadHolder = BannerLoadHolder(listener)
            // Load the DSP ad
            uiExecutor(
                BannerViewCreateAction(
                    activity = activity,
                    manager = adManager,
                    adId = id,
                    response = adResponse,
                    adapter = loadHolder
                )
            )
        } else {
            with(listener) {
                onAdLoadFailed(
                    AdapterAdLoadFailureException(
                        "Could not read ad response from load config extras"
                    )
                )
            }
        }
    }
}
