/*
 * Holds the state of one fullscreen ad screen for adId. The ad found for it is kept in currentAd,
 * and the views observe LiveData and LiveEvent streams for the ad, click urls, close, page
 * finished, not found and enabled. Lookup, impressions, clicks and event tracking are posted to
 * cpuExecutor as small action objects that get this view model. View state is delegated to
 * stateHandler and error reporting to the SentryReporter. Methods that need an ad return early
 * while currentAd is null.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import android.app.Application
import android.content.res.Configuration
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.fullscreen.AdStore
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidHandler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidMetrics
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewStateHandler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.TimingScheduler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.tcf.TcfRepository
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.LiveEvent
import java.util.concurrent.atomic.AtomicReference

/**
 * Because AdViewState is delegated to stateHandler, its fields, such as position and the touch
 * points, live in the handler.
 */
class FullscreenAdViewModel internal constructor(
    private val app: Application,
    val adId: String,
    internal val adsHolder: AdStore,
    val adStateNotifier: AdStateNotifier,
    internal val tcfRepository: TcfRepository,
    private val sentry: SentryReporter,
    val stateHandler: AdViewStateHandler
) : AndroidViewModel(app), AdViewState by stateHandler, SentryReporter by sentry, MraidHandler {

    val viewScheduler = TimingScheduler()
    /**
     * While this is null, every method that needs an ad returns early, and reporters attach no ad
     * extras.
     */
    val currentAd = AtomicReference<FullscreenAd?>()
    /**
     * This is set only by the first click on an ad whose handlesClicks is true, and after that
     * handleClick ignores every click. For other ads it stays false, so every click is processed.
     */
    var clickHandled = false

    /**
     * Each mutable stream below has a read-only alias that points to the same object, for
     * observers.
     */
    val mutableAdState = MutableLiveData<FullscreenAd?>()
    val adState: LiveData<FullscreenAd?> = mutableAdState

    val mutableClickUrls = LiveEvent<String>()
    val clickUrls: LiveEvent<String> = mutableClickUrls

    val mutableCloseEvents = LiveEvent<Unit>()
    val closeEvents: LiveEvent<Unit> = mutableCloseEvents

    val mutablePageFinishedEvents = LiveEvent<Unit>()
    val pageFinishedEvents: LiveEvent<Unit> = mutablePageFinishedEvents

    val mutableAdNotFound = MutableLiveData<Boolean>()
    val adNotFound: LiveData<Boolean> = mutableAdNotFound

    val mutableEnabled = MutableLiveData(true)
    val enabled: LiveData<Boolean> = mutableEnabled

    /**
     * MraidMetricsFactory builds the metrics on first access, and mraidMetrics exposes this same
     * Lazy.
     */
    val lazyMraidMetrics = lazy(MraidMetricsFactory(this))

    var closeRequested = false

    /**
     * Lookup and the enabled check run asynchronously on cpuExecutor, while dismiss on
     * stateHandler and the click url registration run synchronously here.
     */
    init {
        cpuExecutor(AdLookupAction(this))
        dismiss()
        cpuExecutor(ShowEnabledUpdater(this))
        // The url answered by the S2S Click (ads that handle their clicks) comes back here.
        ClickUrlListenerRegistrar(this)()
    }

    override fun getFormat(): FullscreenType = stateHandler.format

    override fun dismiss() {
        stateHandler.dismiss()
    }

    /**
     * This does nothing before the ad is found, and the notifier runs on cpuExecutor.
     */
    fun trackImpression() {
        currentAd.get()?.let { ad -> cpuExecutor(AdImpressionNotifier(ad, this)) }
    }

    fun hasCompanion(): Boolean {
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return false

        return ad.vastModel.companion != null
    }

    fun hasClickThrough(): Boolean {
        val ad = currentAd.get() ?: return false

        return ad.prompt != null
    }

    /**
     * The ad's entry is dropped from the shared adStatesById map, so the notifier keeps nothing
     * for a cleared screen.
     */
    override fun onCleared() {
        adStateNotifier.adStatesById.remove(adId)

        super.onCleared()
    }

    fun trackEvent(event: String) {
        // Only VAST ads are tracked. An event that has no tracking urls is still sent, with an
        // empty url list.
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return
        val urls = ad.vastModel.trackingEvents[event].orEmpty()

        sendEvent(ad, event, urls = urls)
    }

    fun handleClick(
        location: TrackRequest.Extras.Click.Location?,
        urls: List<String>?,
        url: String?
    ) {
        val ad = currentAd.get() ?: return
        // Ads that handle clicks themselves only get their first click processed
        if (!clickHandled) {
            // A url goes to clickUrls only for ads that don't handle clicks, and a null url posts
            // nothing. Tracking still runs in both cases.
            if (!ad.handlesClicks) url?.let { mutableClickUrls.postValue(it) }
            else clickHandled = true
        } else return
        // Every click that passes the check gets a ClickTrackingTask and a CLICKTRACKING event,
        // both with the same extras.
        val extras = buildClickExtras(location)
        cpuExecutor(ClickTrackingTask(this, ad, urls, url, extras))
        sendEvent(ad, "CLICKTRACKING", extras)
    }

    fun openCompanionUrl(url: String?): Unit? {
        // This returns null for a non-VAST ad or one with no companion, and returns Unit once the
        // click has reached handleClick.
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return null
        val companion = ad.vastModel.companion ?: return null
        val urls = listOfNotNull(companion.clickTrackingUrl).toMutableList()

        // The caller's url becomes a tracker only if URLUtil accepts it, and the companion's
        // clickThroughUrl, when set, is opened instead of it. For example, with tracking url T, no
        // click-through and a valid url U, urls is [T, U] and the target is U.
        if (url != null && URLUtil.isValidUrl(url)) urls += url
        val target = companion.clickThroughUrl ?: url

        handleClick(null, urls, target)
        return Unit
    }

    fun sendEvent(
        ad: FullscreenAd,
        event: String,
        extras: Map<String, String> = emptyMap(),
        urls: List<String> = emptyList()
    ) {
        cpuExecutor(TrackingEventTask(this, ad, urls, event, extras))
    }

    fun buildClickExtras(
        location: TrackRequest.Extras.Click.Location?
    ): Map<String, String> {
        // Only landscape maps to LANDSCAPE, and every other configuration orientation becomes
        // PORTRAIT.
        val orientation = if (app.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) Orientation.LANDSCAPE
        else Orientation.PORTRAIT

        // The coordinates are the handler's stored touch and close points as strings. An explicit
        // location overrides the handler's clickState location.
        return mapOf(
            "EXTRA_ORIENTATION" to orientation.name,
            "EXTRA_TOUCH_X" to stateHandler.touchPoint.x.toString(),
            "EXTRA_TOUCH_Y" to stateHandler.touchPoint.y.toString(),
            "EXTRA_CLOSE_X" to stateHandler.closePoint.x.toString(),
            "EXTRA_CLOSE_Y" to stateHandler.closePoint.y.toString(),
            "EXTRA_LOCATION" to (location ?: stateHandler.clickState.location).name
        )
    }

    // The controllers read the metrics under this name.
    val mraidMetrics: Lazy<MraidMetrics> get() = lazyMraidMetrics

    internal val application: Application get() = app

    /**
     * This is an alias of sendEvent with the same defaults.
     */
    fun sendAdEvent(
        ad: FullscreenAd,
        event: String,
        extraData: Map<String, String> = emptyMap(),
        urls: List<String> = emptyList()
    ) = sendEvent(ad, event, extraData, urls)

    /**
     * Sends [event] for [ad] with the given tracking urls, as the MRAID bridge's close does.
     */
    fun trackEvent(ad: FullscreenAd, urls: List<String>, event: String, extras: Map<String, String>) =
        sendEvent(ad, event, extras, urls)

    fun buildTrackingExtras(location: TrackRequest.Extras.Click.Location?): Map<String, String> =
        buildClickExtras(location)

    /**
     * The reporter runs synchronously on the caller's thread.
     */
    fun trackFatalError(reason: String) = RenderProcessGoneReporter(this, reason).invoke()

    /**
     * The install prompt's background frame could not be taken from the video: its error
     * trackers go out as an ERROR event and the failure is reported.
     */
    fun trackVideoPrompt(trackers: List<String>?, videoUri: Uri, error: String) {
        val ad = currentAd.get() ?: return
        // The ERROR event is skipped when trackers is null or empty, but the failure is reported
        // either way.
        if (!trackers.isNullOrEmpty()) sendEvent(ad, "ERROR", urls = trackers)
        reportError(
            "ERROR_SHOW_INSTALL_PROMPT_BACKGROUND",
            "$error: ${videoUri.path}",
            null,
            ad.extras()
        )
    }

    // Reports through the SDK's SentryReporter (delegated) under the names the screen's code uses.
    fun reportError(msg: String, level: String, adResponse: RequestAdResponse?, extra: Map<String, String>) =
        captureMessage(msg, level, adResponse, extra)

    /**
     * This overload has no ad response and forwards null for it to the delegated captureException.
     */
    fun captureException(msg: String, t: Throwable, extraMap: Map<String, String>) =
        captureException(msg, t, null, extraMap)

    /**
     * The ad screen is closing: the ad's close listeners run, preceded by the reward when a
     * rewarded ad was presented.
     */
    fun notifyClosed() {
        val ad = currentAd.get() ?: return
        // A reward needs a rewarded ad whose impression is no longer pending. A rewarded ad closed
        // while impressionPending is true closes without a reward.
        adStateNotifier.close(ad, rewarded = ad.isRewarded && !ad.impressionPending)
    }

    /**
     * This guards AdStarter so that the ad is started once per view model, even if START repeats.
     */
    private var videoStarted = false

    /**
     * A VAST playback event: the video's start shows the ad (impression trackers, S2S view, OM),
     * and each event is tracked under its VAST name. The position is kept for resuming the video
     * and for the install prompt's background frame.
     */
    fun onPlaybackEvent(event: VastPlayer.PlaybackEvent, position: Int) {
        // The position is stored before the ad check, so it is kept even while no ad is set.
        stateHandler.position = position.toLong()
        stateHandler.videoFrameTime = position.toLong()
        val ad = currentAd.get() ?: return
        // A looping video starts again; the ad is shown once.
        if (event == VastPlayer.PlaybackEvent.START && !videoStarted) {
            videoStarted = true
            cpuExecutor(AdStarter(this, ad))
        }
        // Every event, including a repeated START, is tracked, and trackEvent drops it for
        // non-VAST ads.
        trackEvent(
            when (event) {
                VastPlayer.PlaybackEvent.START -> "START"
                VastPlayer.PlaybackEvent.FIRST_QUARTILE -> "FIRSTQUARTILE"
                VastPlayer.PlaybackEvent.HALF -> "MIDPOINT"
                VastPlayer.PlaybackEvent.THIRD_QUARTILE -> "THIRDQUARTILE"
                VastPlayer.PlaybackEvent.COMPLETE -> "COMPLETE"
            }
        )
    }
}
