package io.privonor.wave.dsp.domain

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The DSP ads' event hub. Each kind of event has a global action list (the SDK's own handlers:
 * tracking urls, S2S view and click, Open Measurement) and per-ad listeners (the show callback
 * of one ad, the banner adapter). Events are fired from the ad screen's and the banner's threads,
 * so the lists are copy-on-write.
 */
class AdStateNotifier {

    /**
     * A global action list; `byAd` holds the listeners bound to one ad id. Firing runs the ad's
     * listeners first, then the global actions.
     */
    class AdActions<T> : CopyOnWriteArrayList<(T) -> Unit>() {
        val byAd: MutableMap<String, MutableList<(T) -> Unit>> = ConcurrentHashMap()

        fun fire(adId: String, value: T) {
            byAd[adId]?.forEach { it(value) }
            forEach { it(value) }
        }
    }

    val showActions = AdActions<DspAd>()
    val clickActions = AdActions<ClickEvent>()
    val impressionActions = AdActions<DspAd>()
    val closeActions = AdActions<DspAd>()
    val errorActions = AdActions<Exception>()
    val resultActions = AdActions<CustomEvent>()
    val rewardActions = AdActions<DspAd>()
    val closeListenerActions = AdActions<DspAd>()
    val customEventActions = AdActions<CustomEvent>()
    val pauseActions = AdActions<DspAd>()
    val resumeActions = AdActions<DspAd>()

    // Per-ad listeners fired directly by the ad screen and the banner code; the show-side ones
    // are the per-ad halves of the action lists above.
    val shownListeners get() = showActions.byAd
    val clickListeners get() = clickActions.byAd
    val impressionListeners get() = impressionActions.byAd
    val errorListeners get() = errorActions.byAd
    val customEventListeners get() = customEventActions.byAd

    /** The url the S2S Click answered (null when it failed), per ad. */
    val clickUrlListeners: MutableMap<String, MutableList<(String?) -> Unit>> = ConcurrentHashMap()
    val urlLoadedListeners get() = clickUrlListeners
    val loadFailedListeners: MutableMap<String, MutableList<(Exception?) -> Unit>> = ConcurrentHashMap()
    val readyListeners: MutableMap<String, MutableList<(FullscreenAd) -> Unit>> = ConcurrentHashMap()
    val completionListenersByAdId: MutableMap<String, MutableList<(FullscreenAd) -> Unit>> = ConcurrentHashMap()
    val completionListeners: MutableList<(FullscreenAd) -> Unit> = CopyOnWriteArrayList()
    val stateListenersByAdId: MutableMap<String, MutableList<(FullscreenAd) -> Unit>> = ConcurrentHashMap()
    val stateListeners: MutableList<(FullscreenAd) -> Unit> = CopyOnWriteArrayList()
    val adStatesById: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * The ad is on screen: tracking urls, S2S view, OM impression and the ad's show listeners.
     */
    fun start(ad: DspAd) = showActions.fire(ad.id, ad)

    /**
     * A click: S2S Click and the ad's click listeners. The urls are the click trackers, which go
     * out with the CLICKTRACKING event sent beside it.
     */
    fun click(ad: DspAd, urls: List<*>?, url: String?, extras: Map<String, String>) =
        clickActions.fire(ad.id, ClickEvent(ad, url))

    /**
     * A tracking event with its urls: to OM and to the ad's listeners, which hand it on to the
     * event tracker.
     */
    fun sendTrackingEvent(ad: DspAd, urls: List<*>?, eventName: String, extras: Map<String, String>) {
        val event = CustomEvent(ad, eventName, urls.orEmpty().mapNotNull { it?.toString() }, extras)
        resultActions.fire(ad.id, event)
        customEventActions.fire(ad.id, event)
    }

    // The ad screen's tasks call the two senders by these names.
    fun sendEvent(ad: DspAd, urls: List<*>?, eventName: String, extras: Map<*, *>) =
        sendTrackingEvent(ad, urls, eventName, extras.asStrings())

    fun sendClick(ad: DspAd, urls: List<*>?, url: String?, extras: Map<*, *>) =
        click(ad, urls, url, extras.asStrings())

    private fun Map<*, *>.asStrings(): Map<String, String> =
        entries.associate { (key, value) -> key.toString() to value.toString() }

    fun pause(ad: DspAd) = pauseActions.fire(ad.id, ad)

    fun resume(ad: DspAd) = resumeActions.fire(ad.id, ad)

    /**
     * The fullscreen ad was closed: the reward first for a rewarded ad that was presented, then
     * the close and dismiss listeners.
     */
    fun close(ad: FullscreenAd, rewarded: Boolean) {
        if (rewarded) rewardActions.fire(ad.id, ad)
        closeActions.fire(ad.id, ad)
        closeListenerActions.fire(ad.id, ad)
        forget(ad.id)
    }

    fun showFailed(adId: String, error: Exception) = errorActions.fire(adId, error)

    /**
     * Drops every listener bound to the ad.
     */
    fun destroyAd(ad: DspAd) = forget(ad.id)

    private fun forget(adId: String) {
        listOf(
            showActions, clickActions, impressionActions, closeActions, errorActions, resultActions,
            rewardActions, closeListenerActions, customEventActions, pauseActions, resumeActions,
        ).forEach { it.byAd.remove(adId) }
        listOf(
            clickUrlListeners, loadFailedListeners, readyListeners, completionListenersByAdId,
            stateListenersByAdId, adStatesById,
        ).forEach { it.remove(adId) }
    }

    companion object {
        /**
         * Binds a listener of one ad to an action list: it runs only for that ad's events.
         */
        @JvmStatic
        fun <T> bindOnAd(actions: AdActions<T>, adId: String, block: (T) -> Unit) {
            actions.byAd.getOrPut(adId) { CopyOnWriteArrayList() }.add(block)
        }

        @JvmStatic
        fun <T> addListener(map: MutableMap<String, MutableList<T>>, adId: String, listener: T) {
            map.getOrPut(adId) { CopyOnWriteArrayList() }.add(listener)
        }
    }
}
