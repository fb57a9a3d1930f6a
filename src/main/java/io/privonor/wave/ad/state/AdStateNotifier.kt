package io.privonor.wave.ad.state

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's internal ad event bus (ServiceLocator.adStateNotifier): the show paths of mediation,
 * banners and the DSP report here, and tracking, billing and inspect listen. Listeners are added
 * from any thread while an event is being delivered, hence the copy-on-write lists.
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
    val customEventListeners: MutableList<(CustomAdEvent) -> Unit> = CopyOnWriteArrayList()

    /** The billing notify of an impression went through. */
    val impressionTriggerListeners: MutableList<(ImpressionEvent) -> Unit> = CopyOnWriteArrayList()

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
        customEventListeners.forEach { it(adEvent) }
    }
}
