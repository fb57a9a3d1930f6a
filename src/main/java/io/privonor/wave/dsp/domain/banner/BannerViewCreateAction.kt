/*
 * Builds a banner's WebView on the invoking thread, then moves to the CPU executor. There it
 * builds the BannerAd from the ad response, with the OM SDK script injected when the response uses
 * it, and stores it under its id. It then wires the notifier's per-id listeners to the adapter's
 * banner callbacks and hands the WebView to onAdLoaded. The WebView client and attach listener get
 * only the manager and id, so they act on whatever ad is stored under that id when they run.
 */
package io.privonor.wave.dsp.domain.banner

import android.app.Activity
import com.iab.omid.library.adjoeio.ScriptInjector
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.adapter.banner.BannerLoadHolder
import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.getCreativeId
import io.privonor.wave.dsp.toAuction
import io.privonor.wave.dsp.toExperiment
import io.privonor.wave.dsp.toExperimentList
import io.privonor.wave.dsp.toExtraMap
import io.privonor.wave.dsp.utils.WebViewFactory
import io.privonor.wave.ext.AdExtensions
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.threading.cpuExecutor

internal class BannerViewCreateAction(val activity: Activity, val manager: BannerAdManager, val adId: String, val response: RequestAdResponse, val adapter: BannerLoadHolder) : Function0<Unit> {
  override fun invoke() {
    // The view is created before the hand-off to cpuExecutor, on whatever thread invoked this
    // action.
    val webView = WebViewFactory.create(
      context = activity,
      webViewClient = BannerWebViewClient(manager, adId),
      bannerPlayground = true
    )
    webView.addOnAttachStateChangeListener(BannerAttachListener(webView, manager, adId))
    // Everything below runs on the CPU executor, including the listener setup and the onAdLoaded
    // call.
    cpuExecutor {
      val adm = response.bid_response.adm
      // Inject the OM SDK script into the markup when available, otherwise use the raw markup
      val finalAdm =
        if (AdExtensions.usesOmSdk(response)) {
          // If jsResult yields null, or its first element is null, the elvis falls back to the raw
          // markup, so the ad still loads without the script.
          manager.omJsProvider.jsResult.get()?.first?.let {
            ScriptInjector.injectScriptContentIntoHtml(
              it,
              adm
            )
          } ?: adm
        } else adm
      // Positional arguments follow BannerAd's constructor order. The flag after testUser is true
      // only when the bidder's advanced bidding equals PRIVONOR.
      val ad = BannerAd(
        adId,
        placementId = response.placement.id,
        response.bid_response.bidder.name,
        auction = response.toAuction(),
        experiment = response.toExperiment(),
        response.experiments?.partition,
        response.toExperimentList(),
        campaign = Campaign(
          cid = response.bid_response.cid,
          crid = response.bid_response.crid,
          bundle = response.bid_response.bundle,
          language = response.bid_response.language,
        ),
        testUser = TestUser(response.is_test_user, response.realistic_testing),
        response.bid_response.bidder.advanced_bidding == AdvancedBidding.PRIVONOR,
        response.toExtraMap(),
        response.bid_response.ext?.privonor_ext?.view_url,
        response.bid_response.ext?.privonor_ext?.click_url,
        response.getCreativeId(),
        AdExtensions.usesOmSdk(response),
        adMarkup = finalAdm,
        webView = webView,
        activity = activity,
      )
      // Stored before the listeners and onAdLoaded, so later actions keyed by adId (HTML load,
      // click, destroy) can find the ad.
      // A cached response loaded again keeps its id: the earlier load's listeners go first, or
      // each show and click would be reported twice.
      BannerDestroyAction(manager, adId)()
      // This assignment replaces any earlier ad under the same id, so adsById holds at most one ad
      // per id.
      manager.adsById[adId] = ad

      // Register state listeners for this banner ad
      val notifier = manager.dspAdStateNotifier
      // Each listener is registered under adId, so the notifier's events for this ad reach this
      // adapter's banner.
      AdStateNotifier.addListener(notifier.shownListeners, adId) { adapter.banner.onAdShown() }
      AdStateNotifier.addListener(notifier.loadFailedListeners, adId) { error ->
        val ex = WrappedAdException(error)
        // A null error or null message becomes an empty string, so the failure exception always
        // gets a non-null message.
        adapter.banner.onAdLoadFailed(AdapterAdLoadFailureException(ex.message ?: "", ex))
      }
      AdStateNotifier.addListener(notifier.customEventListeners, adId) { info ->
        adapter.banner.onCustomEvent(info.eventName, info.eventData, info.eventParams)
      }
      AdStateNotifier.addListener(notifier.clickListeners, adId) { adapter.banner.onAdClicked() }

      // URL-loaded events go to a handler that holds both the manager and this ad instance.
      AdStateNotifier.addListener(notifier.urlLoadedListeners, adId, UrlLoadedHandler(manager, ad))

      // Called last, after the ad is stored and its listeners are registered, so events raised
      // once the view is shown find both.
      adapter.banner.onAdLoaded(view = webView)
    }
  }
}
