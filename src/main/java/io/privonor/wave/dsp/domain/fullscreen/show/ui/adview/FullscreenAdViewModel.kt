package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import android.app.Application
import android.content.res.Configuration
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.fullscreen.AdStore
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidHandler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewStateHandler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.TimingScheduler
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.tcf.TcfRepository
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.LiveEvent
import java.util.concurrent.atomic.AtomicReference

internal class FullscreenAdViewModel(
    private val app: Application,
    private val adId: String,
    val adsHolder: AdStore,
    val adStateNotifier: AdStateNotifier,
    private val tcfRepository: TcfRepository,
    private val sentry: SentryReporter,
    private val stateHandler: AdViewStateHandler
) : AndroidViewModel(app), AdViewState by stateHandler, SentryReporter by sentry, MraidHandler {

    private val viewScheduler = TimingScheduler()
    val currentAd = AtomicReference<FullscreenAd?>()
    /**
     * Only ever set to true, and only for ads whose handlesClicks is true; nothing resets it.
     */
    private var clickHandled = false

    private val mutableAdState = MutableLiveData<AdViewState>()
    val adState: LiveData<AdViewState> = mutableAdState

    private val mutableClickUrls = LiveEvent<String>()
    val clickUrls: LiveEvent<String> = mutableClickUrls

    private val mutableCloseEvents = LiveEvent<Unit>()
    val closeEvents: LiveEvent<Unit> = mutableCloseEvents

    private val mutableSkipEvents = LiveEvent<Unit>()
    val skipEvents: LiveEvent<Unit> = mutableSkipEvents

    private val mutableLoadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = mutableLoadingState

    private val mutableEnabled = MutableLiveData(true)
    val enabled: LiveData<Boolean> = mutableEnabled

    val lazyHelper by lazy(LazyHelperInitializer(this))

    var closeRequested = false

    /**
     * Prefetch and TCF sync go to cpuExecutor, while dismiss() runs inline between the two
     * submissions and resets the state handler during construction.
     */
    init {
        cpuExecutor(AdPrefetchTask(this))
        dismiss()
        cpuExecutor(TcfSyncTask(this))
    }

    override val format: FullscreenType
        get() = stateHandler.format

    override fun dismiss() {
        stateHandler.dismiss()
    }

    fun trackImpression() {
        currentAd.get()?.let { ad -> cpuExecutor(ImpressionTask(ad, this)) }
    }

    fun hasCompanion(): Boolean {
        // Non-Vast ads never have a companion.
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return false

        return ad.vastModel.companion != null
    }

    fun hasClickThrough(): Boolean {
        val ad = currentAd.get() ?: return false

        return ad.prompt != null
    }

    override fun onCleared() {
        // Drops this ad's state entry from the shared notifier before the view model goes away.
        adStateNotifier.adStatesById.remove(adId)

        super.onCleared()
    }

    fun trackEvent(event: String) {
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return
        // An event with no URLs in the VAST model is still sent, just with an empty URL list.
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
            // Ads that don't handle clicks post every non-null url for the view to open; a null
            // url posts nothing, but tracking below still runs.
            if (!ad.handlesClicks) url?.let { mutableClickUrls.postValue(it) }
            else clickHandled = true
        } else return
        // The click task and the CLICKTRACKING event share one extras map.
        val extras = buildClickExtras(location)
        cpuExecutor(ClickTask(this, ad, urls, url, extras))
        sendEvent(ad, "CLICKTRACKING", extras)
    }

    /**
     * Returns null when there is no Vast ad or no companion, so callers can tell that no click was
     * handled.
     */
    fun openCompanionUrl(url: String?): Unit? {
        val ad = currentAd.get() as? FullscreenAd.Vast ?: return null
        val companion = ad.vastModel.companion ?: return null
        val urls = listOfNotNull(companion.clickTrackingUrl).toMutableList()

        // The given url is tracked only if it is valid, but it still becomes the target when
        // clickThroughUrl is null, even if invalid.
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
        cpuExecutor(EventSender(this, ad, urls, event, extras))
    }

    fun buildClickExtras(
        location: TrackRequest.Extras.Click.Location?
    ): Map<String, String> {
        // Any orientation other than landscape, undefined included, is reported as PORTRAIT.
        val orientation = if (app.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) Orientation.LANDSCAPE
        else Orientation.PORTRAIT

        return mapOf(
            "EXTRA_ORIENTATION" to orientation.name,
            "EXTRA_TOUCH_X" to stateHandler.touchPoint.x.toString(),
            "EXTRA_TOUCH_Y" to stateHandler.touchPoint.y.toString(),
            "EXTRA_CLOSE_X" to stateHandler.closePoint.x.toString(),
            "EXTRA_CLOSE_Y" to stateHandler.closePoint.y.toString(),
            "EXTRA_LOCATION" to (location ?: stateHandler.clickState.location).name
        )
    }
}
