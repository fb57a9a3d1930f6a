/*
 * Runs each banner placement through a chain of states and drives the loads, shows and refreshes
 * for it. handleState is the central transition method, and it often calls itself. Idle either
 * sends a request through the repository or reuses a cached ad, Configured asks the bidder's
 * adapter to load, Loaded notifies the app, and Error either retries or tears the placement down.
 * showAd, hideAd, revealHiddenAd, resumeRefresh and destroyPlacement are the entry points that act
 * on the shared maps. View work is posted through uiExecutor, and refreshes are queued with a
 * delay on a pool per placement held in refresher.
 */
package io.privonor.wave.ad.banner

import android.view.View
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.exceptions.WaveNullAdapterException
import io.privonor.wave.ext.ExceptionFilter
import io.privonor.wave.ext.toLogString
import io.privonor.wave.ext.toMediationConfiguration
import io.privonor.wave.internal.ActivityLifecycleNotifier
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.repo.AdRepositoryDependencies
import io.privonor.wave.repo.AdRequestBuilder
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.threading.BoundedThreadPool
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Per-placement banner state machine. Every collection is keyed by placement id and concurrent, as
 * load callbacks change them on worker threads while the app calls in on the main thread.
 */
internal abstract class BannerAdController(
    private val adRepository: AdRepositoryDependencies,
    private val adapterStateHolder: AdapterStateHolder,
    private val sentryReport: SentryReporter,
    val bannerDrawer: BannerRegistry,
    val adStateNotifier: AdStateNotifier,
    val sharedPref: SharedPrefsStore,
    private val refresher: BannerSlots,
    activityLifecycleNotifier: ActivityLifecycleNotifier
) {

    // Store the state of the placement, alongside if the user wants to refresh it ATM
    @JvmField val stateMap: ConcurrentHashMap<String, BannerContainer> = ConcurrentHashMap()
    /**
     * The app's listener for each placement; it is always invoked through uiExecutor, and removing
     * it in destroyPlacement sends a dismissed callback.
     */
    @JvmField val listeners: MutableMap<String, PrivonorBannerAdListener> = ConcurrentHashMap()
    /**
     * Holds the config for each placement; it is passed to requests, supplies the banner size for
     * cached ads, and falls back to a default PrivonorBannerConfig when a banner is attached.
     */
    @JvmField val configs: MutableMap<String, PrivonorBannerConfig> = ConcurrentHashMap()
    /**
     * Set to true when showAd is called on a placement that is neither loaded nor refreshing; the
     * Loaded branch of handleState reads it, resets it to false and reveals the ad.
     */
    private val pendingShows: MutableMap<String, Boolean> = ConcurrentHashMap()
    /**
     * The ad currently on screen for each placement; a new show first fires completion for the old
     * entry and destroys it, then replaces it.
     */
    @JvmField val retrievedAds: MutableMap<String, RetrievedAd> = ConcurrentHashMap()
    @JvmField val readyPlacements: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Membership counts toward isPlacementReady; resumeRefresh only reschedules placements that
     * were in this set.
     */
    @JvmField val pausedRefresh: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Ads taken off screen by hideAd but not destroyed, kept so that revealHiddenAd can put the
     * same ad back.
     */
    private val hiddenAds: MutableMap<String, RetrievedAd> = ConcurrentHashMap()

    init {
        // Each controller instance adds one BannerActivityCallbacks to the lifecycle notifier when
        // it is built.
        activityLifecycleNotifier.listeners += BannerActivityCallbacks(this)
    }

    /**
     * A missing or disabled state always gives false; an enabled state is ready only when it is in
     * readyPlacements or pausedRefresh, or has a hidden ad.
     */
    fun isPlacementReady(placementId: String): Boolean {
        val state = stateMap[placementId]
        return state != null && state.isEnabled && (
                readyPlacements.contains(placementId) ||
                        pausedRefresh.contains(placementId) ||
                        hiddenAds.containsKey(placementId))
    }

    /**
     * Maps the bidder to its adapter; NONE uses the PRIVONOR adapter. UNSUPPORTED, or an adapter that
     * is not a BannerAdapter, is reported instead of destroyed.
     */
    fun destroyAd(ad: RetrievedAd) {
        // This `when` has no else branch, so a new AdvancedBidding value will not compile until it
        // is mapped here and in handleState.
        val adapterManifest = when (ad.response.bid_response.bidder.advanced_bidding) {
            AdvancedBidding.UNSUPPORTED -> null
            AdvancedBidding.NONE,
            AdvancedBidding.PRIVONOR -> AdapterManifest.PRIVONOR

            AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
            AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
            AdvancedBidding.META -> AdapterManifest.META
            AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
        }
        // Gives null either when the bidder is UNSUPPORTED or when the holder returns something
        // that is not a BannerAdapter; both cases take the report branch.
        val adapter = (adapterManifest?.let {
            adapterStateHolder.getAdapter(
                it,
                AdType.BANNER
            )
        }) as? BannerAdapter
        if (adapter != null) {
            // The adapter identifies the ad to destroy by the response's request_id.
            adapter.destroy(ad.response.request_id)
        } else {
            sentryReport.sendWithDefaults(
                message = "INVALID_ADAPTER_STATE",
                exception = WaveNullAdapterException("Invalid adapter state on banner destroy"),
                response = ad.response
            )
        }
    }

    fun showAd(placementId: String) {
        // Unknown placements are ignored with no callback.
        val currentState = stateMap[placementId] ?: return
        Logger2.log(
            "Banner show called with state: ${currentState::class.java.simpleName}, " +
                    "refreshing: ${currentState.isEnabled}"
        )

        // Do nothing if already loaded
        if (isPlacementReady(placementId)) return

        // Runs before the state check, so every show that is not already ready queues a refresh,
        // though only while that placement's queue is empty.
        scheduleRefresh(placementId)

        if (currentState is BannerLoadedState) {
            // Drops the persisted copy of this ad, so the disabled Idle path cannot load it again
            // from shared prefs.
            sharedPref.removeKeys("${currentState.retrievedAd.response.placement.id}_RETRIEVED_AD")
            // ShowBannerTask is dispatched even for an expired ad; only the listener calls and the
            // attach below depend on the expiry check.
            cpuExecutor(
                ShowBannerTask(
                    manager = this,
                    placementId,
                    currentState
                )
            )
            if (!currentState.retrievedAd.isExpired()) {
                val retrieved = currentState.retrievedAd
                Logger2.log("Triggering ad show init")
                for (listener in adStateNotifier.showInitListeners) {
                    listener.invoke(retrieved)
                }

                // Completion listeners fire before the old ad is destroyed, so they still see a
                // live ad.
                retrievedAds[placementId]?.let { oldAd ->
                    Logger2.log("Triggering completion for: ${oldAd.response.toLogString()}")
                    adStateNotifier.completionListeners.forEach { listener ->
                        listener.invoke(oldAd)
                    }
                    destroyAd(oldAd)
                }

                // The ad is recorded before the attach is posted, so a hideAd that runs in between
                // still finds it.
                retrievedAds[placementId] = currentState.retrievedAd
                uiExecutor(
                    BannerAttachAction(
                        registry = bannerDrawer,
                        placementId = placementId,
                        activity = currentState.activity,
                        config = configs[placementId] ?: PrivonorBannerConfig(),
                        bannerView = currentState.view
                    )
                )
            }
        } else if (!currentState.isEnabled) {
            // Ad view isn't ready yet. Show ad when it has loaded
            pendingShows[placementId] = true
        }
    }

    /**
     * Does nothing when no ad is on screen; the ad is parked in hiddenAds rather than destroyed.
     */
    fun hideAd(placementId: String) {
        retrievedAds.remove(placementId)?.let { ad ->
            hiddenAds[placementId] = ad
            // Hiding goes through uiExecutor because it touches the view; the hide listeners below
            // run on the calling thread.
            uiExecutor(BannerHideAction(bannerDrawer, placementId))
            Logger2.log("Triggering hide for: ${ad.response.toLogString()}")
            adStateNotifier.hideBannerListeners.forEach { listener ->
                listener.invoke(ad)
            }
        }
    }

    /**
     * With a hidden ad, that ad is restored and made visible. Without one, showAd runs only for a
     * missing or disabled state, and showAd itself returns at once when the state is missing.
     */
    fun revealHiddenAd(placementId: String) {
        val hidden = hiddenAds.remove(placementId)
        if (hidden != null) {
            retrievedAds[placementId] = hidden
            uiExecutor {
                // The registry entry may already be gone if the placement was removed, in which
                // case nothing is made visible.
                bannerDrawer.entries[placementId]?.visibility = View.VISIBLE
            }
            // The hidden ad was removed just above, so readiness now depends only on
            // readyPlacements and pausedRefresh.
            if (!isPlacementReady(placementId)) {
                scheduleRefresh(placementId)
            }
        } else {
            val state = stateMap[placementId]
            if (state == null || !state.isEnabled) {
                showAd(placementId)
            }
        }
    }

    fun resumeRefresh(placementId: String) {
        // remove returns false for a placement that was never paused, so this call cannot start a
        // second refresh chain.
        if (pausedRefresh.remove(placementId)) {
            if (!isPlacementReady(placementId)) {
                scheduleRefresh(placementId)
            }
        }
    }

    fun destroyPlacement(placementId: String) {
        // The ad is shut down in the same order as in showAd, with completion first and adapter
        // destroy second, before any state is cleared.
        retrievedAds.remove(placementId)?.let { ad ->
            Logger2.log("Triggering completion for: ${ad.response.toLogString()}")
            adStateNotifier.completionListeners.forEach { listener ->
                listener.invoke(ad)
            }

            destroyAd(ad)
        }
        // Once this key is gone, handleState treats the placement as dead, so late load callbacks
        // for it are dropped.
        stateMap.remove(placementId)
        configs.remove(placementId)
        listeners.remove(placementId)?.let { listener ->
            uiExecutor(
                NotifyBannerDismissed(listener)
            )
        }

        pausedRefresh.remove(placementId)
        readyPlacements.remove(placementId)
        hiddenAds.remove(placementId)

        // The view is removed last, after every map entry for the placement is cleared.
        uiExecutor(
            BannerRemoveAction(
                registry = bannerDrawer,
                placementId = placementId
            )
        )
    }

    fun scheduleRefresh(placementId: String) {
        val newState = stateMap[placementId] as? BannerLoadedState
        // A freshly loaded ad's rate takes priority over the one on screen; for example, a
        // banner_refresh_rate_seconds of 30 gives 30000 ms, and no ad at all gives 60 × 1000 =
        // 60000 ms.
        val currentAd = newState?.retrievedAd ?: retrievedAds[placementId]
        val refreshTimer = (currentAd?.response?.banner_refresh_rate_seconds
            ?: REFRESH_SECONDS) * 1000
        val callback = BannerRefreshTask(this, placementId)
        val executor = refresher.entries[placementId]
        // A placement without a pool counts as having an empty queue.
        val hasQueue = executor?.queue?.isNotEmpty() ?: false
        // Only one refresh is queued per placement at a time
        if (!hasQueue) {
            // The pool is created lazily the first time a refresh is scheduled for the placement,
            // and then reused.
            val slot = refresher.entries.getOrPut(placementId) { BoundedThreadPool(0, 3) }
            slot.runDelayed(
                refreshTimer,
                TimeUnit.MILLISECONDS,
                LaunchBannerTask(callback)
            )
        }
    }

    /**
     * Each state is stored before it is acted on, so nested calls and the re-reads below see the
     * latest state, and a transition into another state happens by calling this method again.
     */
    fun handleState(placementId: String, state: BannerContainer) {
        Logger2.log(
            "Banner load proceed called with state: ${state::class.java.simpleName}, " +
                    "refreshing: ${state.isEnabled}"
        )
        // Callers must put an initial state into stateMap first, or every transition is ignored.
        if (!stateMap.containsKey(placementId)) {
            // placement is dead
            return
        }
        stateMap[placementId] = state
        if (state is BannerLoadingState) {
            handleState(
                placementId,
                BannerIdleState(activity = state.activity)
            )
        } else if (state is BannerIdleState) {
            if (state.isEnabled) {
                // The state is read again from the map: if another thread has already replaced the
                // idle state, no request is sent.
                val idleState = (stateMap[placementId] as? BannerIdleState)
                idleState?.let { stateToUse ->
                    val adType = AdType.BANNER
                    Logger2.log("Triggering new request")
                    for (listener in adStateNotifier.newRequestListeners) {
                        listener.invoke(adType)
                    }
                    // The response handler keeps this idle state, which ties the answer to the
                    // request that produced it.
                    adRepository.mediationRequestExtraProvider.provide(
                        adType,
                        AdRequestBuilder(
                            adRepository,
                            configs[placementId],
                            placementId,
                            BannerLoadResponseHandler(this, placementId, stateToUse)
                        )
                    )
                }
            } else {
                // A disabled placement tries to reuse an ad persisted in shared prefs before it
                // goes to the network; an expired entry gives null and leads to a fresh request.
                val cachedAd = (sharedPref.getJson(
                    "${placementId}_RETRIEVED_AD",
                    RetrievedAd::class.java
                ) as RetrievedAd?)?.let {
                    if (it.isExpired()) {
                        null
                    } else {
                        // A configuration that is not a Banner gives null here, so the cached ad
                        // is dropped and a new request is sent.
                        val cached = (it.response.toMediationConfiguration(configs[placementId]?.bannerSize, true)
                                as? MediationAdLoadConfiguration.Banner)?.let { configuration ->
                            it to configuration
                        }
                        // The key is removed for every unexpired entry, whether or not its
                        // conversion succeeded, so the same cached ad is used at most once.
                        sharedPref.removeKeys("${placementId}_RETRIEVED_AD")
                        cached
                    }
                }
                // A cache hit skips the request and goes straight to Configured, with refreshing
                // off.
                if (cachedAd != null) {
                    handleState(
                        placementId,
                        BannerConfiguredState(
                            activity = state.activity,
                            retrievedAd = cachedAd.first,
                            mediationConfiguration = cachedAd.second,
                            enabled = false
                        )
                    )
                } else {
                    val idleState = (stateMap[placementId] as? BannerIdleState)
                    idleState?.let { stateToUse ->
                        val adType = AdType.BANNER
                        Logger2.log("Triggering new request")
                        for (listener in adStateNotifier.newRequestListeners) {
                            listener.invoke(adType)
                        }
                        adRepository.mediationRequestExtraProvider.provide(
                            adType,
                            AdRequestBuilder(
                                adRepository,
                                configs[placementId],
                                placementId,
                                BannerLoadResponseHandler(this, placementId, stateToUse)
                            )
                        )
                    }
                }
            }
        } else if (state is BannerConfiguredState) {
            (stateMap[placementId] as? BannerConfiguredState)?.let { stateToUse ->
                val advancedBidding = stateToUse.retrievedAd.response.bid_response.bidder.advanced_bidding
                // Maps the bidder exactly as destroyAd does.
                val adapterManifest = when (advancedBidding) {
                    AdvancedBidding.UNSUPPORTED -> null
                    AdvancedBidding.NONE,
                    AdvancedBidding.PRIVONOR -> AdapterManifest.PRIVONOR

                    AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
                    AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
                    AdvancedBidding.META -> AdapterManifest.META
                    AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
                }
                val adapter = (adapterManifest?.let {
                    adapterStateHolder.getAdapter(
                        it,
                        AdType.BANNER
                    )
                }) as? BannerAdapter
                if (adapter != null) {
                    // The load is tied to the response's request_id, and the listener holds this
                    // configured state and placement.
                    adapter.loadAd(
                        requestId = stateToUse.retrievedAd.response.request_id,
                        configuration = stateToUse.mediationConfiguration,
                        activity = stateToUse.activity,
                        listener = BannerMediationListener(this, placementId, stateToUse)
                    )
                } else {
                    // A missing adapter is turned into an error that carries the state's enabled
                    // flag, so the Error branch decides between retry and teardown.
                    handleState(
                        placementId,
                        BannerErrorState(
                            activity = stateToUse.activity,
                            errorTag = "INVALID_ADAPTER_STATE",
                            exception = WaveNullAdapterException("Invalid adapter state on preparation"),
                            enabled = stateToUse.isEnabled,
                            response = stateToUse.retrievedAd.response
                        )
                    )
                }
            }
        } else if (state is BannerLoadedState) {
            if (!state.retrievedAd.isExpired()) {
                // The app's loaded callback is posted to the UI thread and fires whether or not
                // the ad is ever shown.
                listeners[placementId]?.let { listener ->
                    uiExecutor(
                        NotifyBannerLoaded(
                            listener = listener
                        )
                    )
                }
                // A pending show is consumed once; the flag is set to false rather than removed.
                if (pendingShows[placementId] == true) {
                    pendingShows[placementId] = false
                    revealHiddenAd(placementId)
                }
            } else {
                // ad has expired
                destroyAd(state.retrievedAd)
                // An expired ad is destroyed and the placement restarts from Idle with the same
                // enabled flag, so refreshing placements request again and others try the cache
                // first.
                handleState(
                    placementId,
                    BannerIdleState(activity = state.activity, enabled = state.isEnabled)
                )
            }
        } else if (state is BannerErrorState) {
            with(state) {
                // An exception is reported only when the filter returns false; in either case the
                // app listener is still notified below.
                if (!ExceptionFilter.filter(exception)) {
                    sentryReport.sendWithDefaults(
                        message = errorTag,
                        exception = exception,
                        response = response
                    )
                }
                listeners[placementId]?.let { listener ->
                    uiExecutor(
                        NotifyBannerLoadFailed(
                            listener = listener,
                            exception = exception
                        )
                    )
                }
                // Retry when refreshing, otherwise tear the placement down
                if (isEnabled) {
                    // A refreshing placement starts a new request at once, through the enabled
                    // Idle branch, with no delay.
                    handleState(
                        placementId,
                        BannerIdleState(activity = activity, enabled = true)
                    )
                } else {
                    // After teardown, further transitions for this placement are ignored until a
                    // new state is put into stateMap.
                    destroyPlacement(placementId)
                }
            }
        }
    }

    companion object {

        /**
         * Refresh interval in seconds, used when neither the loaded nor the shown ad gives one;
         * scheduleRefresh converts it to milliseconds.
         */
        private const val REFRESH_SECONDS: Long = 60L

    }

}
