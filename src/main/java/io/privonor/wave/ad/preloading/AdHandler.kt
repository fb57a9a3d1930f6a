/*
 * Drives ad preloading and showing per placement, keeping one state object for each placement id
 * in placementStates. loadAd reads the placement's state and acts on it. Idle starts from a stored
 * ad or a new request, Retrieved hands the ad to an adapter under Preparing, Ready and Failed
 * notify and drop the listeners waiting in placementListeners, and Requesting and Preparing ignore
 * the call. Steps that need no waiting are chained by calling loadAd again. showAd accepts only a
 * Ready ad, resets the placement to Idle, may first pass through the TCF consent screen, and hands
 * the ad to the adapter chosen from its bidder and ad type.
 */
package io.privonor.wave.ad.preloading

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.ext.getAdType
import io.privonor.wave.ext.shouldFilter
import io.privonor.wave.ext.toLoadConfiguration
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.PreloadingAdAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter
import io.privonor.wave.network.ConnectivityChecker
import io.privonor.wave.repo.AdRepositoryDependencies
import io.privonor.wave.repo.AdRequestBuilder
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.tcf.ConsentCallbackListener
import io.privonor.wave.tcf.TcfPresentation
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.TcfConstant
import java.util.concurrent.ConcurrentHashMap

internal abstract class AdHandler(
    val adRepository: AdRepositoryDependencies,
    val adapterStateHolder: AdapterStateHolder,
    val sentryReport: SentryReporter,
    val tcfPresentation: TcfPresentation,
    val adStateNotifier: AdStateNotifier,
    val sharedPref: SharedPrefsStore
) {
    /**
     * Current preload state for each placement id; loadAd treats an absent entry as Idle.
     */
    val placementStates: ConcurrentHashMap<String, PreloadBase> = ConcurrentHashMap()
    /**
     * App listeners waiting on a placement's load outcome; loadAd empties a placement's set once
     * it reaches Ready or Failed.
     */
    val placementListeners: MutableMap<String, MutableSet<PrivonorAdListener>> = mutableMapOf()

    /**
     * Picks the adapter for an ad's bidder and ad type, returning null when the bidder is
     * unsupported or the holder's adapter does not implement PreloadingAdAdapter.
     */
    fun findAdapter(ad: RetrievedAd): PreloadingAdAdapter? {
        // PRIVONOR and NONE both use the privonor adapter; UNSUPPORTED maps to null, so such an ad never
        // gets an adapter.
        val mediationName = when (ad.response.bid_response.bidder.advanced_bidding) {
            AdvancedBidding.PRIVONOR,
            AdvancedBidding.NONE -> AdapterManifest.PRIVONOR

            AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
            AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
            AdvancedBidding.META -> AdapterManifest.META
            AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
            AdvancedBidding.UNSUPPORTED -> null
        }

        return mediationName?.let { manifest ->
            when (val adapter = adapterStateHolder.getAdapter(manifest, ad.response.getAdType())) {
                is PreloadingAdAdapter -> adapter
                else -> null
            }
        }
    }

    fun releaseAd(ad: RetrievedAd) {
        // When no adapter is found the ad cannot be released, and this is reported as
        // INVALID_ADAPTER_STATE together with the ad's response.
        findAdapter(ad)?.release(ad.response.request_id) ?: sentryReport.sendWithDefaults(
            "INVALID_ADAPTER_STATE",
            WaveException("Invalid adapter state on release"),
            ad.response
        )
    }

    fun loadAd(placementId: String, adType: AdType) {
        // Reads the state, or atomically inserts IdleState when it is absent; putIfAbsent returns
        // a value another thread stored first, so that value is used instead, and null there means
        // our IdleState went in.
        when (val state: PreloadBase = placementStates[placementId]
            ?: (placementStates.putIfAbsent(
                placementId,
                IdleState
            )
                ?: IdleState)) {
            IdleState -> {
                // Stored ads are keyed as the placement id plus _RETRIEVED_AD, e.g. placement p1
                // uses p1_RETRIEVED_AD.
                val sharedPrefKey = arrayOf(placementId, "RETRIEVED_AD").joinToString("_")
                // A stored ad is used only if it is unexpired and converts into a load
                // configuration; an unexpired one is removed from storage even when conversion
                // gives null, and that case falls through to a new request.
                val retrievedAd = (sharedPref.getJson(sharedPrefKey, RetrievedAd::class.java) as RetrievedAd?)
                    ?.takeIf { !it.isExpired() }?.let {
                        val pair = it.response.toLoadConfiguration(null, true)?.let { configuration ->
                            it to configuration
                        }
                        sharedPref.removeKeys(sharedPrefKey)
                        pair
                    }

                if (retrievedAd != null) { //we have a retrieved ad
                    placementStates[placementId] = PreloadRetrieved(
                        retrievedAd.first,
                        retrievedAd.second
                    )
                    // The recursive call lands in the PreloadRetrieved branch, which starts the
                    // adapter load.
                    loadAd(placementId, adType)
                } else if (placementStates[placementId] is IdleState) { //there is no retrieved ad, make a new request
                    Logger2.info("Triggering new request")
                    adStateNotifier.newRequestListeners.forEach { it.invoke(adType) }
                    // Set before the request goes out, so repeated loadAd calls reach the
                    // Requesting branch and are ignored.
                    placementStates[placementId] = RequestingState
                    // The builder passes this handler and the placement id along inside
                    // AdLoadCallback.
                    adRepository.mediationRequestExtraProvider.provide(
                        adType,
                        AdRequestBuilder(
                            adRepository,
                            null,
                            placementId,
                            AdLoadCallback(
                                adType = adType,
                                preloader = this,
                                placementId = placementId
                            )
                        )
                    )
                }
            }

            RequestingState -> {
                Logger2.warn("AdHandler#loadAd: ignored due to 'Requesting' state")
            }

            is PreloadRetrieved -> {
                // The state is read and cast again, so nothing happens if another call replaced it
                // in the meantime.
                val state = placementStates[placementId] as? PreloadRetrieved
                if (state != null) {
                    val ad = state.response
                    val configuration = state.mediationLoadConfiguration
                    // Preparing is set before the adapter load starts, so calls made during the
                    // load are ignored.
                    placementStates[placementId] = PreparingState
                    val adapter = findAdapter(state.response)
                    if (adapter != null) {
                        // PreloadRequest gets the handler, the placement id and the ad, and serves
                        // as the adapter's load listener.
                        adapter.loadAd(
                            id = ad.response.request_id,
                            loadConfiguration = configuration,
                            listener = PreloadRequest(
                                this,
                                placementId,
                                ad

                            )
                        )
                    } else {
                        placementStates[placementId] = PreloadFailed(
                            errorTag = "INVALID_ADAPTER_STATE",
                            exception = WaveException("Invalid adapter state on preparation"),
                            response = ad.response
                        )
                        // The recursive call runs the PreloadFailed branch, which reports the
                        // error and notifies the waiting listeners.
                        loadAd(placementId, ad.response.getAdType())
                    }
                }
            }

            PreparingState -> {
                Logger2.warn("AdHandler#loadAd: ignored due to 'Preparing' state")
            }

            is PreloadReady -> {
                // A fresh ready ad keeps its Ready state for showAd; only the waiting listeners
                // are notified on the UI executor and then cleared.
                if (!state.response.isExpired()) {
                    placementListeners[placementId]?.forEach {
                        uiExecutor(AdCompleteNotifier(it, placementId))
                    }
                    placementListeners.remove(placementId)
                } else {
                    // An expired ready ad is dropped and released, and the recursive call then
                    // starts over from Idle.
                    placementStates.remove(placementId)
                    releaseAd(ad = state.response)
                    loadAd(placementId, adType)
                }
            }

            is PreloadFailed -> {
                // Removing the failed state lets the next loadAd start again from Idle.
                placementStates.remove(placementId)

                val errorTag = state.errorTag
                val exception = state.exception
                val response = state.response
                // Exceptions matched by shouldFilter still reach the listeners but are not
                // reported.
                if (!exception.shouldFilter()) {
                    sentryReport.sendWithDefaults(errorTag, exception, response)
                }
                placementListeners[placementId]?.forEach {
                    uiExecutor(AdErrorNotifier(it, exception))
                }

                placementListeners.remove(placementId)
            }
        }
    }

    /**
     * Every early exit reports to the listener through the UI executor; a null listener gets no
     * callback.
     */
    fun showAd(
        activity: Activity, placementId: String, adType: AdType, listener: PrivonorAdShowListener?
    ) {
        if (!ConnectivityChecker.isNetworkAvailable(activity)) {
            uiExecutor(NoInternetNotifier(listener))
            return
        }

        // Only a Ready placement can be shown; any other state, including an ad that is still
        // loading, is an error.
        val state = placementStates[placementId] as? PreloadReady
        if (state == null) {
            uiExecutor { listener?.onError(WaveException("Ad is not available")) }
            return
        }

        val ad = state.response

        // The requested type must match the ad's type; for example, asking for VIDEO_REWARDED on
        // an interstitial placement fails.
        if (adType != ad.response.getAdType()) {
            uiExecutor {
                listener?.onError(
                    WaveException("Invalid ad type requested for the placement. Expected: ${ad.response.getAdType()}")
                )
            }
            return
        }

        // The placement is reset to Idle and its stored ad cleared before showing, so the same ad
        // is not shown twice. An ad that expired by now is released and gets onAdExpired
        // followed by onError.
        val action = {
            val placementId = ad.response.placement.id
            val sharedPrefKey = arrayOf(placementId, "RETRIEVED_AD").joinToString("_")
            sharedPref.removeKeys(
                sharedPrefKey
            )
            placementStates[placementId] = IdleState
            if (ad.isExpired()) {
                releaseAd(ad)
                // Posted like every other show callback, so the app hears it on the main thread.
                uiExecutor {
                    listener?.onAdExpired()
                    listener?.onError(WaveException("Ad has expired"))
                }
            } else {
                Logger2.info("Triggering ad show init")
                // Internal show-init listeners run before the adapter is asked to show the ad.
                adStateNotifier.showInitListeners.forEach {
                    it.invoke(ad)
                }
                val adapter = findAdapter(state.response)
                if (adapter != null) {
                    // Only interstitial and rewarded video are shown; another type, or an adapter
                    // lacking the matching show interface, leads to no show and no callback.
                    when (ad.response.getAdType()) {
                        AdType.INTERSTITIAL -> {
                            ((adapter as? InterstitialAdapter)?.showAd(
                                id = ad.response.request_id,
                                activity = activity,
                                listener = AdShowTask(
                                    ad,
                                    listener,
                                    this,
                                    adStateNotifier,
                                    sentryReport
                                )
                            ))
                        }

                        // A show listener that is not a PrivonorRewardedAdShowListener is passed
                        // to RewardedAdShowTask as null.
                        AdType.VIDEO_REWARDED -> {
                            ((adapter as? VideoRewardedAdapter)?.showAd(
                                id = ad.response.request_id,
                                activity = activity,
                                listener = RewardedAdShowTask(
                                    ad,
                                    listener as? PrivonorRewardedAdShowListener,
                                    this,
                                    adStateNotifier,
                                    sentryReport
                                )
                            ))

                        }

                        else -> Unit
                    }
                } else {
                    // A missing adapter at show time is both reported and passed to the listener.
                    val exception = WaveException("Invalid adapter state on show")
                    sentryReport.sendWithDefaults(
                        "INVALID_ADAPTER_STATE", exception, ad.response
                    )
                    uiExecutor(ShowErrorNotifier(listener, exception))
                }
            }
        }
        // The action runs at once unless consent is required and either no TC string is stored or
        // an updated consent screen is needed; in that case the consent screen is shown with the
        // action wrapped in ShowAdAction.
        val repository = tcfPresentation.repository
        if (repository.isConsentRequired()) {
            val tcString =
                repository.pref.prefs.getString(TcfConstant.TCString.key, null)
            if (tcString.isNullOrEmpty() || repository.needsUpdatedConsentScreen.get()) {
                tcfPresentation.show(activity, ConsentCallbackListener(ShowAdAction(action)), false)
            } else {
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }
}
