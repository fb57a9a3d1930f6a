/*
 * Coordinates bid-token generation, ad loading and fullscreen display for placements, keyed by
 * placement id. Tokens come from the BidTokenGenerator and reach the listener through the UI
 * executor. Loading either reuses a pending ad whose request id is still in the loader's cache, or
 * sends a retried GetAdmRequest whose result goes to a BidResponseAdLoader that holds this
 * manager. Showing takes the pending ad out of pendingAds and looks up its fullscreen ad in the
 * presenter's cache by request id. It then binds a handler for the ad type and launches
 * WaveAdViewActivity. Every listener callback made here runs through uiExecutor.
 */
package io.privonor.wave.dsp.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenAdLoader
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenAdBinder
import io.privonor.wave.dsp.domain.fullscreen.show.NotAvailableResult
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.network.ConnectivityChecker
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

internal class AdManager(
    private val application: Application,
    private val bidTokenGenerator: BidTokenGenerator,
    private val biddingAdDependencies: BiddingAdDependencies,
    val adLoader: FullscreenAdLoader,
    private val adPresenter: FullscreenAdBinder,
    private val stateNotifier: AdStateNotifier
) {

    /**
     * Ads ready to show, with at most one entry per placement id; showAd removes the entry whether
     * or not display then succeeds.
     */
    val pendingAds = LinkedHashMap<String, RetrievedAd>()

    fun requestBidToken(onTokenReady: BiddingTokenListener) {
        bidTokenGenerator.generateBidToken {
            deliverBidToken(onTokenReady, it)
        }
    }

    fun loadAd(adToken: String, placementId: String, adType: AdType, adLoadListener: PrivonorAdsAdLoadListener) {

        val cachedAd = pendingAds[placementId]

        // A placement counts as loaded only if its pending ad is also still in the loader's cache
        // under the same request id; otherwise a fresh request is made even though pendingAds has
        // an entry.
        if (cachedAd != null) {
            if (adLoader.adCache.ads.containsKey(cachedAd.response.request_id)) {
                uiExecutor { adLoadListener.onAdLoaded() }
                return
            }
        }

        Logger2.debug("Requesting ad with bidding token: $adToken")
        // Success goes to BidResponseAdLoader along with the ad type and placement id; failures
        // pass through RetrievalFailureHandler, where LoadErrorClassifier reports to the load
        // listener.
        RetryingRequest(
            GetAdmRequest(adToken),
            GetAdmCallAction(biddingAdDependencies),
            RetryConfig(3, 1000L, NonOkStatusPredicate))
            .executeAsync(BidResponseAdLoader(adType, this, adLoadListener, placementId),
                RetrievalFailureHandler(biddingAdDependencies, LoadErrorClassifier(adLoadListener))
            )
    }

    fun showAd(
        activity: Activity,
        placementId: String,
        adType: AdType,
        adDisplayListener: PrivonorAdsFullscreenAdListener
    ) {
        // Connectivity is checked first, so an offline call leaves the pending ad in place and
        // reports ConnectionError.
        if (!ConnectivityChecker.isNetworkAvailable(application)) {
            uiExecutor {
                adDisplayListener.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.ConnectionError())
            }
            return
        }

        // The entry is removed before any other check, so an expired ad or a listener of the wrong
        // type also uses it up, and a later show needs a new load.
        val pendingAd = pendingAds.remove(placementId)?.let { ad ->

            if (ad.isExpired()) {
                uiExecutor {
                    adDisplayListener.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.AdExpired())
                }
                // Because let is inline, this return leaves showAd itself, so the NotAvailable
                // report below is not sent as well.
                return
            }

            // Every type other than INTERSTITIAL is treated as rewarded and needs an
            // PrivonorAdsRewardedAdListener.
            if (adType == AdType.INTERSTITIAL) {
                (adDisplayListener as? PrivonorAdsInterstitialAdListener)?.let {
                    // The handler is built before the cache lookup so that a missing fullscreen ad
                    // is reported through it as NotAvailableResult.
                    val handler = InterstitialAdHandler(ad, it, this, stateNotifier)
                    val fullscreenAd = adPresenter.adCache.ads[ad.response.request_id]
                    if (fullscreenAd != null) {
                        adPresenter.bindListeners(fullscreenAd, handler)
                        // The activity finds the ad through the id and view type name passed as
                        // extras.
                        activity.startActivity(
                            Intent(activity, WaveAdViewActivity::class.java).apply {
                                putExtra("adId", fullscreenAd.id)
                                putExtra("adViewType", fullscreenAd.viewType.name)
                            })
                    } else {
                        handler.onDisplayFailed(NotAvailableResult.INSTANCE)
                    }
                }
            } else {
                (adDisplayListener as? PrivonorAdsRewardedAdListener)?.let {
                    // Same flow as the interstitial branch, with RewardedAdHandler in place of
                    // InterstitialAdHandler.
                    val handler = RewardedAdHandler(ad, it, this, stateNotifier)
                    val fullscreenAd = adPresenter.adCache.ads[ad.response.request_id]
                    if (fullscreenAd != null) {
                        adPresenter.bindListeners(fullscreenAd, handler)
                        activity.startActivity(
                            Intent(activity, WaveAdViewActivity::class.java).apply {
                                putExtra("adId", fullscreenAd.id)
                                putExtra("adViewType", fullscreenAd.viewType.name)
                            })
                    } else {
                        handler.onDisplayFailed(NotAvailableResult.INSTANCE)
                    }
                }
            }
        }

        // null when no ad was pending for the placement or the listener did not match the ad type
        if (pendingAd == null) {
            uiExecutor {
                adDisplayListener.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.NotAvailable())
            }
        }
    }

    companion object {
        private fun deliverBidToken(onTokenReady: BiddingTokenListener, token: String) {
            // Wraps the token in TokenReadyAction on the UI executor, so the listener runs there
            // whatever thread the generator called back on.
            uiExecutor(TokenReadyAction(onTokenReady, token))
        }
    }
}
