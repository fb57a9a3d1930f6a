/*
 * Interstitial mediation adapter that loads, checks, shows and releases Wave fullscreen ads by id.
 * Loading decodes the ad response from the mediation config and passes it to FullscreenAdLoader
 * along with a callback that reports back to mediation. Availability checks and release both go
 * through the loader. Showing looks the ad up in the binder's holder, binds a show callback and
 * launches WaveAdViewActivity. An id with no stored ad reports a show failure instead of opening
 * anything.
 */
package io.privonor.wave.dsp.adapter.interstitial

import android.app.Activity
import android.content.Intent

import io.privonor.wave.dsp.decodeAdResponse
import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenAdLoader
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenAdBinder
import io.privonor.wave.dsp.domain.fullscreen.show.NotAvailableResult
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.InterstitialAdapter

internal class WaveInterstitialAdapter(
    private val loader: FullscreenAdLoader,
    private val presenter: FullscreenAdBinder,
) : InterstitialAdapter() {
    override fun isAdAvailable(id: String): Boolean {
        // An ad counts as available only if the loader's holder has an entry under this id.
        return loader.adsHolder.ads.containsKey(id)
    }

    override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Interstitial,
        listener: MediationAdLoadListener.Preloading,
    ) {
        // If the config yields no ad response, the loader is never called and mediation hears of
        // the load failure at once.
        config.decodeAdResponse()?.let { adResponse ->
            loader.load(id, adResponse, InterstitialLoadCallback(listener))
        } ?: run {
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException("Could not read ad response from load config extras")
            )
        }
    }

    override fun release(id: String) = loader.discardAd(id)

    override fun showAd(
        id: String,
        activity: Activity,
        listener: MediationAdStateListener.Interstitial,
    ) {
        val showCallback = InterstitialShowCallback(listener)

        presenter.fullscreenAdsHolder.ads[id]?.also {
            // Listeners are bound before the activity starts, so that events raised from the
            // activity reach this call's show callback.
            presenter.bindListeners(it, showCallback)

            val intent = Intent(activity, WaveAdViewActivity::class.java)
            // The activity receives the stored ad's own id and its view type's name as extras.
            intent.putExtra("adId", it.id)
            intent.putExtra("adViewType", it.viewType.name)
            activity.startActivity(intent)
        } ?: showCallback.onDisplayFailed(NotAvailableResult.INSTANCE)
    }
}
