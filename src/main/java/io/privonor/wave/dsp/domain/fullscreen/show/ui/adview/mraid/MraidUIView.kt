/*
 * Runs the fullscreen ad view for MRAID content. It installs one MraidViewHandler as both the
 * engine's client and the WebView client's callback, attaches the engine's WebView, and records
 * touch and close-button screen positions into the view model's state handler. State changes go
 * through transformState (shown goes to end card or hidden) and then applyState, which shows the
 * main view and fires the page-finished step once, switches to the end card, or records an
 * impression. onShowStarted pushes the screen size and the WebView's laid-out size into the MRAID
 * metrics. prepareMainState must run first, because applyState reaches the handler only through
 * the engine's client.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.graphics.Color
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebViewClient
import io.privonor.wave.databinding.AdViewBinding
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.InstallPromptModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.AdViewAction
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.AdViewController
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ClickState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.EndCardState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.HiddenState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ShownState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions
import io.privonor.wave.dsp.omsdk.OmSessionManager
import io.privonor.wave.dsp.utils.ConsoleSilencingChromeClient
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.DebugLog
import io.privonor.wave.util.VideoFrameExtractor

open class MraidUIView(
    viewModel: FullscreenAdViewModel,
    binding: AdViewBinding,
    val mraidEngine: MraidAdState,
    val omPrivonor: OmSessionManager,
) : AdViewController(viewModel, binding), View.OnTouchListener {
    /**
     * Wires the MRAID handler into the engine and attaches the WebView to the ad container.
     */
    override fun prepareMainState() {
        DebugLog.log("MraidUIView#prepareMainState: loading MRaid View")
        // One handler instance serves both paths: it is stored as the engine client and wrapped by
        // the WebView client, so engine and page callbacks reach the same object.
        val mraidCallback =
            MraidViewHandler(
                viewModel = viewModel,
                mraidEngine = mraidEngine,
                omPrivonor = omPrivonor,
            )
        mraidEngine.client = mraidCallback
        // If the engine has no WebView, no client is set here, but the attach below is still
        // called.
        mraidEngine.webView?.webViewClient =
            MraidWebViewClient(
                mraidCallback,
                mraidEngine,
            )

        mraidEngine.attachWebView(binding.adContainer)
        setupTouchListeners()
    }

    /**
     * Registers this view as the touch listener for three controls, the install prompt and the ad
     * WebView. Because onTouch returns false, each view's own click handling still runs.
     */
    open fun setupTouchListeners() {
        listOf(
            binding.countdownClose,
            binding.skipVideo,
            binding.close,
            binding.installPrompt,
        ).forEach { view -> view.setOnTouchListener(this) }

        // Posted so the position is read after layout; before layout getLocationOnScreen would
        // report the view's unplaced position.
        binding.countdownClose.post {
            val location = IntArray(2)
            binding.countdownClose.getLocationOnScreen(location)
            viewModel.stateHandler.closeButtonPosition.set(
                PointF(location[0].toFloat(), location[1].toFloat()),
            )
        }
        mraidEngine.webView?.setOnTouchListener(this)
    }

    /**
     * Switches to the end card: it pauses the WebView, shows the install prompt and hides close
     * and skip. For VAST ads it also replaces the WebView and player with a still frame taken at
     * videoFrameTime. Finally it schedules the close action.
     */
    fun showEndCard() {
        viewModel.stateHandler.state = EndCardState
        mraidEngine.pauseWebView()
        binding.installPrompt.visibility = View.VISIBLE
        binding.close.visibility = View.INVISIBLE
        binding.skipVideo.visibility = View.INVISIBLE

        if (viewModel.currentAd.get() is FullscreenAd.Vast) {
            binding.videoPlayer.videoUri?.let { videoUri ->
                VideoFrameExtractor.extractFrame(
                    videoUri,
                    viewModel.stateHandler.videoFrameTime.toInt(),
                )?.let { bitmap ->
                    binding.videoFrame.setImageBitmap(bitmap)
                    binding.videoFrame.visibility = View.VISIBLE
                    mraidEngine.webView?.visibility = View.GONE
                    binding.videoPlayer.visibility = View.GONE
                } ?: cpuExecutor {
                    viewModel.trackVideoPrompt(
                        trackers = viewModel.currentAd.get()?.imagePrompt?.imageErrorTracking,
                        videoUri = videoUri,
                        error = "Failed to extract frame from video",
                    )
                }
            }
        }

        // The end card gets its close action after 5000 ms, half the 10000 ms used for the main
        // view.
        scheduleSkipButton(
            AdViewAction.CLOSE,
            UIOptions.SkipButton.SkipButtonAction.CLOSE,
            5000L,
        )
    }

    /**
     * Only ACTION_UP is recorded. A CountDownView also refreshes the stored close-button position,
     * since it may have moved since setupTouchListeners ran. Returning false never consumes the
     * event.
     */
    final override fun onTouch(
        v: View,
        event: MotionEvent?,
    ): Boolean {
        if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
            if (v is CountDownView) {
                val location = IntArray(2)
                v.getLocationOnScreen(location)
                viewModel.stateHandler.closeButtonPosition.set(
                    PointF(location[0].toFloat(), location[1].toFloat()),
                )
            }
            // Raw screen coordinates, in the same space as the getLocationOnScreen positions
            // stored above.
            viewModel.stateHandler.touchPosition.set(event.rawX, event.rawY)
        }
        return false
    }

    /**
     * Advances the shown state to the end card when the ad has a click-through, otherwise to hidden.
     */
    override fun transformState(currentState: ClickState): ClickState =
        when (currentState) {
            // MRAID showing auto-advances to the end card, or hidden when no click-through.
            is ShownState ->
                when {
                    // The end card is used only when the ad has a click-through to act on.
                    viewModel.hasClickThrough() -> EndCardState
                    else -> HiddenState
                }

            else -> HiddenState
        }

    final override fun onShowStarted() {
        viewModel.application.resources.displayMetrics.apply {
            // The full screen is sent as a rect at the origin in pixels, e.g. a 1080x2340 display
            // gives screen (0, 0, 1080, 2340).
            viewModel.mraidMetrics.value.updateRect(
                "screen",
                0,
                0,
                widthPixels,
                heightPixels,
            )
        }
        mraidEngine.webView?.let { webView ->
            val onMeasured: (View, DisplayMetrics) -> Unit = { _, metrics ->
                MetricsUpdateAction(this, webView)(webView, metrics)
            }
            var width = webView.width
            var height = webView.height
            // This DisplayMetrics carries only the WebView's own width and height, not the
            // device's values.
            val metrics = DisplayMetrics()
            // The view counts as measured once either side is positive, e.g. width 0 and height
            // 500 goes straight to onMeasured.
            if (width <= 0 && height <= 0) {
                // Not laid out yet: wait for the first draw pass to get a size.
                webView.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            width = webView.width
                            height = webView.height
                            // The listener removes itself on the first nonzero size, so onMeasured
                            // runs once. Returning true lets each draw continue while it waits.
                            if (width > 0 || height > 0) {
                                webView.viewTreeObserver.removeOnPreDrawListener(this)
                                metrics.widthPixels = width
                                metrics.heightPixels = height
                                onMeasured(webView, metrics)
                            }
                            return true
                        }
                    },
                )
            } else {
                metrics.widthPixels = width
                metrics.heightPixels = height
                onMeasured(webView, metrics)
            }
        }
    }

    /**
     * Prepares the install prompt page but leaves it INVISIBLE; showEndCard later makes it
     * visible. JavaScript is on so the page can call the bridge added below.
     */
    final override fun showInstallPrompt(installPrompt: InstallPromptModel) {
        binding.installPrompt.visibility = View.INVISIBLE
        binding.installPrompt.apply {
            settings.javaScriptEnabled = true
            isClickable = false
            settings.allowFileAccess = true
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            webViewClient = WebViewClient()
            webChromeClient = ConsoleSilencingChromeClient()
            // The bridge is exposed to the page's scripts as the global object Privonor.
            addJavascriptInterface(
                MraidClickBridge(
                    viewModel,
                ),
                "Privonor",
            )
            // directory and fileName are joined with no separator added, so directory must end
            // with one.
            val fileUrl = "file:///${installPrompt.directory}${installPrompt.fileName}"
            loadUrl(fileUrl)
        }
    }

    /**
     * Applies the given state to the view.
     *
     * - [ShownState]  → show main view; run the page-finished callback once the engine is ready
     * - [EndCardState] → show end-card overlay
     * - otherwise      → handed over to the view model
     */
    override fun applyState(state: ClickState) {
        when (state) {
            is ShownState -> {
                DebugLog.log("MraidUIView#showMain: showing main view (MRAID)")
                // The state is stored before the page-finished step and the skip schedule.
                viewModel.stateHandler.state = ShownState
                // Only MRAID ads trigger the page-finished step here. The ready check waits for
                // the engine, and the notified check makes it run once.
                when (viewModel.currentAd.get()) {
                    is FullscreenAd.MRAID ->
                        mraidEngine.takeIf { !it.isPageFinishNotified && it.isReady }
                            ?.apply {
                                isPageFinishNotified = true
                                (client as MraidViewHandler?)?.onPageFinished()
                            }
                    else -> {}
                }

                // On the main view the close action is scheduled after 10000 ms.
                scheduleSkipButton(
                    AdViewAction.CLOSE,
                    UIOptions.SkipButton.SkipButtonAction.CLOSE,
                    10000L,
                )
            }
            // Any state other than shown or end card, such as HiddenState, records an impression.
            EndCardState -> showEndCard()
            else -> viewModel.trackImpression()
        }
    }
}
