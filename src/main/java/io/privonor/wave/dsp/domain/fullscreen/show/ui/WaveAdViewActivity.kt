package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.wave.databinding.AdBottomSheetBinding
import io.privonor.wave.databinding.AdViewBinding
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.DestroyWebViewAction
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidUIView
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.HiddenState
import io.privonor.wave.ui.BaseAdActivity

/**
 * The full-screen ad screen of the DSP ads, started with the extras "adId" (the loaded ad's id)
 * and "adViewType" (its FullscreenType name). The view model holds the ad and its state; the
 * controller (MRAID or VAST) drives the views through the ad's states until it closes.
 */
class WaveAdViewActivity : BaseAdActivity() {

    val viewModel: Lazy<FullscreenAdViewModel> = lazy(AdViewModelProvider(this))

    val adViewController: Lazy<MraidUIView> = lazy(AdViewFactory(this))

    private val binding = lazy { AdViewBinding.inflate(layoutInflater) }

    val bottomSheetBinding: AdBottomSheetBinding by lazy { AdBottomSheetBinding.inflate(layoutInflater) }

    /**
     * The ad screen's bottom sheet with the About button; built on first use.
     */
    val bottomSheet: BottomSheetDialog by lazy {
        BottomSheetDialogFactory(this)().apply { setContentView(bottomSheetBinding.root) }
    }

    fun adViewBinding(): AdViewBinding = binding.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(adViewBinding().root)
        setupImmersiveMode(adViewBinding().root, adViewBinding().root)

        // Without its extras the screen is already finishing (AdViewModelProvider reported it)
        // and no view model can be made; nothing is shown.
        val viewModel = try {
            viewModel.value
        } catch (e: IllegalArgumentException) {
            if (isFinishing) return else throw e
        }
        if (isFinishing) return

        // Wires the controller into the shared WebView and the views before any state arrives.
        adViewController.value.prepareMainState()
        adViewBinding().close.setOnClickListener { onCloseClicked() }

        viewModel.adState.observe(this, AdDataObserver(this))
        viewModel.clickUrls.observe(this, UrlClickHandler(this))
        viewModel.adNotFound.observe(this, ActivityFinisher(this))
        viewModel.closeEvents.observe(this) { ActivityFinisherOnEvent(this)(true) }
        viewModel.pageFinishedEvents.observe(this) { AdViewReloadHandler(this)(null) }
        viewModel.enabled.observe(this, AboutButtonVisibilityHandler(this))
    }

    /**
     * The close button moves the ad to its next state; past the last one the impression is
     * reported and the screen closes.
     */
    private fun onCloseClicked() {
        val viewModel = viewModel.value
        val controller = adViewController.value
        val next = controller.transformState(viewModel.stateHandler.current)
        if (next == HiddenState) {
            viewModel.currentAd.get()?.let { ad ->
                val urls = (ad as? FullscreenAd.Vast)?.vastModel?.trackingEvents?.get("CLOSE").orEmpty()
                viewModel.sendEvent(ad, "CLOSE", viewModel.buildTrackingExtras(null), urls)
            }
            viewModel.trackImpression()
        } else {
            controller.notifyStateChanged(next)
        }
    }

    /**
     * Back acts as the close button, and only once the close button is shown.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val close = adViewBinding().close
        if (close.visibility == View.VISIBLE && close.isEnabled) onCloseClicked()
    }

    // Pause and resume reach the ad's measurement; a screen without its ad (no view model) has
    // nothing to tell.
    override fun onPause() {
        super.onPause()
        if (!viewModel.isInitialized()) return
        viewModel.value.currentAd.get()?.let { viewModel.value.adStateNotifier.pause(it) }
    }

    override fun onResume() {
        super.onResume()
        if (!viewModel.isInitialized()) return
        viewModel.value.currentAd.get()?.let { viewModel.value.adStateNotifier.resume(it) }
    }

    /**
     * A closing screen tells the ad's listeners (reward, close). If the ad's page (MRAID, or a
     * VAST HTML companion) was in the shared WebView, that WebView is freed, so the next MRAID ad
     * is loaded into a new one.
     */
    override fun onDestroy() {
        if (isFinishing && viewModel.isInitialized()) {
            val viewModel = viewModel.value
            viewModel.viewScheduler.scheduler.shutdownNow()
            val ad = viewModel.currentAd.get()
            viewModel.notifyClosed()
            if (adViewController.isInitialized()) {
                adViewBinding().videoPlayer.reset()
                val usedWebView = ad is FullscreenAd.MRAID ||
                    (ad as? FullscreenAd.Vast)?.vastModel?.companion?.htmlContent.isNullOrEmpty() == false
                if (usedWebView) DestroyWebViewAction(adViewController.value.mraidEngine)()
            }
        }
        super.onDestroy()
    }
}
