package io.privonor.wave.ad.state

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's internal ad event bus (ServiceLocator.adStateNotifier): the show paths of mediation,
 * banners and the DSP report here, and tracking, billing and inspect listen. Listeners are added
 * from any thread while an event is being delivered, hence the copy-on-write lists.
 *
 * Several parts of the code name the same list differently; those names are kept below as views
 * of the one list, so each event reaches every listener whatever name it was added under.
 */
class AdStateNotifier {
    /** A new ad request is about to go out for this format. */
    val newRequestListeners: MutableList<(AdType) -> Unit> = CopyOnWriteArrayList()

    /** The show of an ad was started, before the adapter shows it. */
    val showInitListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()

    /** The ad is on screen (START). */
    val startListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()

    /** The ad is on screen and billable; billing sends its notify from here. */
    val impressionListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val clickListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val pauseListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val resumeListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val closeListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val rewardListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()

    /** A banner ad is done: replaced by the next one or its placement destroyed. */
    val completionListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()
    val hideBannerListeners: MutableList<(RetrievedAd) -> Unit> = CopyOnWriteArrayList()

    /** Custom events an adapter reports by label. */
    val stateListeners: MutableList<(CustomAdEvent) -> Unit> = CopyOnWriteArrayList()

    /** The billing notify of an impression went through. */
    val impressionTriggerListeners: MutableList<(ImpressionEvent) -> Unit> = CopyOnWriteArrayList()

    // Other names for the lists above.
    val requestListeners get() = newRequestListeners
    val adTypeListeners get() = newRequestListeners
    val showListeners get() = showInitListeners
    val completeListeners get() = completionListeners
    val bannerReadyActions get() = completionListeners
    val hideListeners get() = hideBannerListeners
    val listeners get() = impressionTriggerListeners

    /** Runs [action] each time an ad is shown. */
    fun addAction(action: (RetrievedAd) -> Unit) {
        startListeners.add(action)
    }

    fun notifyShown(ad: RetrievedAd) {
        startListeners.forEach { it(ad) }
        impressionListeners.forEach { it(ad) }
    }

    fun notifyClicked(ad: RetrievedAd) {
        clickListeners.forEach { it(ad) }
    }

    fun notifyPaused(ad: RetrievedAd) {
        pauseListeners.forEach { it(ad) }
    }

    fun notifyResumed(ad: RetrievedAd) {
        resumeListeners.forEach { it(ad) }
    }

    fun notifyCustomEvent(adEvent: CustomAdEvent) {
        stateListeners.forEach { it(adEvent) }
    }

    /*
     * The same events under the names the banner lifecycle and the DSP's own show callback use:
     * the banner's host activity going to the background pauses it and coming back resumes it
     * (see internal/ActivityLifecycleNotifier for how the platform callbacks are mapped), and the
     * DSP's displayed/presented/event callbacks are the ones its mediation adapters report as
     * shown/paused/custom event.
     */
    fun notifyStopped(ad: RetrievedAd) = notifyPaused(ad)

    fun notifyDestroyed(ad: RetrievedAd) = notifyResumed(ad)

    fun notifyDisplayed(ad: RetrievedAd) = notifyShown(ad)

    fun notifyPresented(ad: RetrievedAd) = notifyPaused(ad)

    fun notifyEvent(adEvent: CustomAdEvent) = notifyCustomEvent(adEvent)
}
