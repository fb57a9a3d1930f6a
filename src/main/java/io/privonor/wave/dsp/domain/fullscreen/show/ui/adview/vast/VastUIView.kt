/*
 * VastUIView drives a full-screen VAST video ad on top of the MRAID view it extends: applyState
 * plays the video, schedules the install and skip controls and opens OM sessions, then shows the
 * companion or moves on. transformState decides the next ClickState, and notifyStateChanged feeds
 * that result back into applyState, so a transition is a read of viewModel.stateHandler.current
 * followed by an apply that writes it. handleVideoEnd runs only because prepareMainState registers
 * it as the player's end observer, and it follows the ad's video option (skip, loop or freeze)
 * before advancing. bindCompanion loads the companion image or HTML early, and SkipState later
 * reveals it.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import com.iab.omid.library.adjoeio.adsession.FriendlyObstructionPurpose
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.databinding.AdViewBinding
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.AdViewAction
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.CreateWebViewAction
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidAdState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidUIView
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidViewHandler
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ClickState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.EndCardState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.HiddenState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ShownState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.SkipState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.DelayedTask
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.TimedAction
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions.SkipButton.SkipButtonAction
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions.Video.VideoOption
import io.privonor.wave.dsp.omsdk.OmAdType
import io.privonor.wave.dsp.omsdk.FriendlyObstruction
import io.privonor.wave.dsp.omsdk.OmSessionManager
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

/**
 * The constructor arguments go straight to MraidUIView; binding, viewModel, mraidEngine and
 * omPrivonor used below are the base class's members.
 */
internal class VastUIView(
    viewModel: FullscreenAdViewModel,
    binding: AdViewBinding,
    mraidEngine: MraidAdState,
    omPrivonor: OmSessionManager
) : MraidUIView(viewModel, binding, mraidEngine, omPrivonor) {

    override fun setupTouchListeners() {
        // The base listeners are installed first, and this view is then added as touch listener
        // for the video, the companion image and the install button container.
        super.setupTouchListeners()
        with(binding) {
            listOf(videoPlayer, binding.adImageHolder).forEach { viewToListen ->
                viewToListen.setOnTouchListener(this@VastUIView)
            }
            videoInstallButtonContainer.setOnTouchListener(this@VastUIView)
        }
    }

    override fun prepareMainState() {
        Logger2.log("VastUIView#prepareMainState: loading vast players")
        super.prepareMainState()
        // Close and skip start disabled, so neither can be tapped before applyState schedules
        // their reveal with the ad's delays.
        binding.close.isEnabled = false
        binding.skipVideo.isEnabled = false
        binding.skipVideo.setOnClickListener(::onSkipClicked)
        binding.mute.visibility = View.VISIBLE
        binding.mute.setOnClickListener(::onMuteClicked)
        // The image holder stays non-clickable until SkipState shows a static companion and turns
        // clicks on.
        binding.adImageHolder.isClickable = false
        binding.videoPlayer.setObserver { handleVideoEnd() }
        // Start, quartiles and completion go to the view model's tracking.
        binding.videoPlayer.playbackListener = viewModel::onPlaybackEvent
        binding.videoInstallButtonContainer.setOnClickListener(::onInstallClicked)
    }

    /**
     * Worked cases: from ShownState with a companion whose ad has no uiOptions or no enabled end
     * card, the result is SkipState; with an enabled end card, or with no companion at all, the
     * SkipState branch is taken at once, giving EndCardState when there is a click-through and
     * HiddenState otherwise.
     */
    override fun transformState(currentState: ClickState): ClickState {
        return when (currentState) {
            is ShownState -> {
                if (viewModel.hasCompanion()) {
                    val ad = viewModel.currentAd.get() as? FullscreenAd.Vast
                        ?: return SkipState
                    val uiOptions = ad.uiOptions ?: return SkipState
                    if (uiOptions.endCard?.enabled != true) return SkipState
                }
                // This recursion goes one level deep only, because the SkipState branch returns
                // without recursing.
                transformState(SkipState)
            }

            SkipState -> {
                if (viewModel.hasClickThrough()) {
                    EndCardState
                } else {
                    HiddenState
                }
            }

            // EndCardState and HiddenState (ClickState's other states) both lead to HiddenState,
            // so repeated transitions settle there.
            else -> {
                HiddenState
            }
        }
    }

    /**
     * handled becomes true for every Vast ad with uiOptions, even when the video option matches no
     * branch; only ads without uiOptions, or non-Vast ads, reach the fallback below.
     */
    private fun handleVideoEnd() {
        val vast = viewModel.currentAd.get() as? FullscreenAd.Vast
        var handled = false

        vast?.uiOptions?.let { uiOptions ->
            val videoOptions = uiOptions.video
            // A missing option is treated as SKIP.
            when (videoOptions.option ?: VideoOption.SKIP) {
                VideoOption.SKIP -> {
                    // SKIP resets the player, detaches its video view and advances from the
                    // current state.
                    binding.videoPlayer.reset()
                    binding.videoPlayer.removeView(binding.videoPlayer.videoView)
                    notifyStateChanged(transformState(viewModel.stateHandler.current))
                }

                VideoOption.LOOP -> {
                    val action = videoOptions.skipButton?.action ?: SkipButtonAction.SKIP
                    // LOOP reveals a close-type button at once, replays the same URI from position
                    // zero and marks the view model as close-requested before tracking the loop.
                    scheduleSkipButton(AdViewAction.CLOSE, action, 0L)
                    // Restart the video from the beginning
                    val player = binding.videoPlayer
                    player.reset()
                    player.videoView.setVideoURI(player.videoUri)
                    player.lastPosition = 0
                    // Playback is restarted only if the view is not already playing, and
                    // playbackState is set to START along with it.
                    if (!player.videoView.isPlaying) {
                        player.videoView.requestFocus()
                        player.videoView.start()
                        player.playbackState = VastPlayer.PlaybackState.START
                    }
                    viewModel.closeRequested = true
                    viewModel.trackEvent("LOOP")
                }

                VideoOption.FREEZE -> {
                    // Unlike SKIP, FREEZE resets the player but leaves the video view attached,
                    // and no state change is sent; only the close-type button is scheduled.
                    binding.videoPlayer.reset()
                    val action = videoOptions.skipButton?.action ?: SkipButtonAction.SKIP
                    scheduleSkipButton(AdViewAction.CLOSE, action, 0L)
                }

                else -> {}
            }
            handled = true
        }

        if (!handled) {
            // The video view is removed unless the next state is HiddenState; both calls compute
            // the same target because they read the same current state.
            if (transformState(viewModel.stateHandler.current) !is HiddenState) {
                binding.videoPlayer.reset()
                binding.videoPlayer.removeView(binding.videoPlayer.videoView)
            }
            notifyStateChanged(transformState(viewModel.stateHandler.current))
        }
    }

    /**
     * A skip tears the player down and tracks SKIP; if that leaves nothing more to show, the
     * impression is tracked instead of sending HiddenState to applyState.
     */
    private fun onSkipClicked(view: View) {
        binding.videoPlayer.reset()
        binding.videoPlayer.removeView(binding.videoPlayer.videoView)
        viewModel.trackEvent("SKIP")
        val newState = transformState(viewModel.stateHandler.current)
        if (newState == HiddenState) {
            viewModel.trackImpression()
        } else {
            notifyStateChanged(newState)
        }
    }

    /**
     * A failing mute toggle never propagates; it is logged and sent to the Sentry reporter when
     * ServiceLocator is initialized, otherwise an initialization hint is logged.
     */
    private fun onMuteClicked(view: View) {
        try {
            binding.videoPlayer.toggleMute()
        } catch (e: Exception) {
            Logger2.log("tryOptional WARNING", Log.INFO)
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    private fun onInstallClicked(view: View) {
        // Clicks on the install container are reported with the INSTALL_BUTTON location.
        trackInstallClick(TrackRequest.Extras.Click.Location.INSTALL_BUTTON)
    }

    private fun onAdImageClicked(view: View) {
        // Companion image clicks open the companion URL with a null argument.
        viewModel.openCompanionUrl(null)
    }

    /**
     * Non-Vast ads are ignored; missing click data gives an empty tracker list and a null
     * click-through URL to handleClick.
     */
    fun trackInstallClick(location: TrackRequest.Extras.Click.Location) {
        (viewModel.currentAd.get() as? FullscreenAd.Vast)?.let { ad ->
            viewModel.handleClick(
                location,
                ad.vastModel.clicks?.clickTrackers ?: emptyList(),
                ad.vastModel.clicks?.clickThroughUrl
            )
        }
    }

    /**
     * Nothing is shown here: the companion is prepared ahead of SkipState, and an ad without a
     * companion leaves the view untouched.
     */
    fun bindCompanion(ad: FullscreenAd.Vast) {
        val companion = ad.vastModel.companion
        if (companion != null) {
            val imageUrl = companion.imageUrl
            val htmlContent = companion.htmlContent

            // HTML takes priority over an image URL, as in SkipState, which shows the companion. The
            // image is loaded now but kept INVISIBLE until SkipState shows it.
            if (htmlContent.isNullOrEmpty() && !imageUrl.isNullOrEmpty()) {
                with(binding.adImageHolder) {
                    visibility = View.INVISIBLE
                    setImageURI(Uri.parse(imageUrl))
                    setOnClickListener { onAdImageClicked(it) }
                }
            } else if (!htmlContent.isNullOrEmpty()) {
                // The web view is built through uiExecutor, with the handler, config and
                // completion callback each tied to this view, and the callback also tied to the
                // companion and ad.
                val handler = MraidViewHandler(viewModel, mraidEngine, omPrivonor)
                val additionalConfig = CompanionWebViewConfig(this)
                val onComplete = CompanionWebViewCallback(this, companion, ad)
                uiExecutor(CreateWebViewAction(mraidEngine, handler, false, onComplete, additionalConfig))
            }
        }
    }

    override fun applyState(state: ClickState) {
        when (state) {
            is ShownState -> {
                Logger2.log("VastUIView#showMain: showing main View (VAST)")
                // ShownState is stored before playback so that transformState and the HiddenState
                // branch see it.
                viewModel.stateHandler.current = ShownState

                (viewModel.currentAd.get() as? FullscreenAd.Vast)?.let { ad ->
                    binding.videoPlayer.visibility = View.VISIBLE
                    val player = binding.videoPlayer
                    // The stored position resumes playback; zero or less starts from the
                    // beginning, so a first show never seeks.
                    val seekPosition = viewModel.stateHandler.position.toInt()
                    val scheduler = viewModel.viewScheduler
                    player.visibility = View.VISIBLE
                    player.mediaFile = ad.vastModel.mediaFile
                    player.progressBar.visibility = View.VISIBLE
                    player.controlsView.visibility = View.VISIBLE
                    player.overlayView.visibility = View.VISIBLE
                    player.videoView.setVideoURI(player.videoUri)
                    if (seekPosition > 0) {
                        player.videoView.seekTo(seekPosition)
                    }
                    // A progress tick is queued on the shared scheduler, which is started only if
                    // it is not already running.
                    scheduler.tasks.add(TimedAction(PlaybackProgressTick(player), scheduler.defaultDelay, 0L))
                    if (!scheduler.isRunning && scheduler.tasks.isNotEmpty()) {
                        scheduler.start()
                    }
                    if (!player.videoView.isPlaying) {
                        player.videoView.requestFocus()
                        player.videoView.start()
                        player.playbackState = VastPlayer.PlaybackState.START
                    }

                    // The delayed InstallButtonRevealer task is queued only with an install button delay.
                    // Its delay defaults to 0 ms.
                    if (ad.installButtonDelay != null) {
                        // The task is gated on installButtonDelay, while its delay comes from
                        // uiOptions.video.delayMillis.
                        val delayMillis = ad.uiOptions?.video?.delayMillis ?: 0L
                        scheduler.tasks.add(
                            DelayedTask(
                                delayMillis = delayMillis,
                                block = InstallButtonRevealer(this),
                                initialDelay = scheduler.defaultDelay
                            )
                        )
                        if (!scheduler.isRunning && scheduler.tasks.isNotEmpty()) {
                            scheduler.start()
                        }
                    }

                    // Unless skipping is disabled, the skip button defaults to the SKIP action
                    // after 10000 ms, so an ad without uiOptions becomes skippable after ten
                    // seconds.
                    if (!ad.skipDisabled) {
                        val action =
                            ad.uiOptions?.video?.skipButton?.action ?: SkipButtonAction.SKIP
                        val delayMillis = ad.uiOptions?.video?.skipButton?.delayMillis ?: 10000L
                        scheduleSkipButton(AdViewAction.SKIP, action, delayMillis)
                    }

                    // The mute button is always an obstruction; close is added only without
                    // companion and click-through, and skip plus countdown only when skipping is
                    // allowed, so the list holds one to four views.
                    if (ad.omEnabled) {
                        val friendlyObstructions = mutableListOf<FriendlyObstruction>().apply {
                            add(
                                FriendlyObstruction(
                                    binding.mute,
                                    FriendlyObstructionPurpose.VIDEO_CONTROLS,
                                    "SoundControl"
                                )
                            )
                            if (!viewModel.hasCompanion() && !viewModel.hasClickThrough()) {
                                add(
                                    FriendlyObstruction(
                                        binding.close,
                                        FriendlyObstructionPurpose.CLOSE_AD,
                                        "CloseAd"
                                    )
                                )
                            }
                            if (!ad.skipDisabled) {
                                add(
                                    FriendlyObstruction(
                                        binding.skipVideo,
                                        FriendlyObstructionPurpose.CLOSE_AD,
                                        "SkipAd"
                                    )
                                )
                                add(
                                    FriendlyObstruction(
                                        binding.countdownClose,
                                        FriendlyObstructionPurpose.OTHER,
                                        "CountdownTimerView"
                                    )
                                )
                            }
                        }
                        omPrivonor.createVerificationSession(
                            sessionAdId = ad.adId,
                            creativeType = OmAdType.NativeVideo,
                            trackingView = binding.videoPlayer,
                            vastTrackers = ad.vastModel.trackers ?: emptyList(),
                            friendlyObstructions = friendlyObstructions
                        )
                    }
                }
            }

            is SkipState -> {
                // SkipState is stored first, so a later transformState from here yields
                // EndCardState or HiddenState.
                viewModel.stateHandler.current = SkipState
                val ad = viewModel.currentAd.get() as? FullscreenAd.Vast
                val vastCompanion = ad?.vastModel?.companion

                if (ad != null && vastCompanion != null) {
                    // The video controls are hidden and the player is made INVISIBLE, not GONE,
                    // before the companion appears.
                    binding.mute.visibility = View.GONE
                    binding.progress.visibility = View.GONE
                    binding.close.visibility = View.GONE
                    binding.skipVideo.visibility = View.GONE
                    binding.videoPlayer.visibility = View.INVISIBLE
                    binding.videoInstallButtonContainer.visibility = View.GONE

                    mraidEngine.webView?.onResume()
                    if (!vastCompanion.htmlContent.isNullOrEmpty()) {
                        mraidEngine.webView?.visibility = View.VISIBLE
                        // The backgrounds turn white behind the HTML companion.
                        binding.backgroundTop.setBackgroundColor(Color.WHITE)
                        binding.backgroundMiddle.setBackgroundColor(Color.WHITE)
                        binding.backgroundBottom.setBackgroundColor(Color.WHITE)
                        mraidEngine.webView?.onResume()
                        if (ad.omEnabled) {
                            mraidEngine.webView?.let { view ->
                                omPrivonor.createHtmlSession(ad.adId, view)
                            }
                        }
                    } else if (!vastCompanion.staticContent.isNullOrEmpty()) {
                        // This branch checks staticContent, while the image itself was set from
                        // imageUrl in bindCompanion.
                        binding.adImageHolder.visibility = View.VISIBLE
                        binding.adImageHolder.isClickable = true
                        if (ad.omEnabled) {
                            omPrivonor.createVerificationSession(
                                sessionAdId = ad.adId,
                                creativeType = OmAdType.NativeDisplay,
                                trackingView = binding.adImageHolder,
                                vastTrackers = ad.vastModel.trackers ?: emptyList(),
                                friendlyObstructions = emptyList()
                            )
                        }
                    }

                    // End-card controls default to the CLOSE action after 5000 ms when uiOptions
                    // give no values.
                    ad.uiOptions.let { uiOptions ->
                        val action =
                            uiOptions?.endCard?.skipButton?.action ?: SkipButtonAction.CLOSE
                        val delayMillis = uiOptions?.endCard?.skipButton?.delayMillis ?: 5000L
                        scheduleSkipButton(AdViewAction.CLOSE, action, delayMillis)
                    }
                } else {
                    // Without a companion, SkipState passes straight through to its successor.
                    notifyStateChanged(transformState(viewModel.stateHandler.current))
                }
            }

            is EndCardState -> {
                // EndCardState is handled entirely by the base class's showEndCard.
                showEndCard()
            }

            is HiddenState -> {
                // Coming straight from ShownState, for example a finished video with no companion
                // and no click-through, the view records HiddenState and reveals a close button
                // immediately; from any other state only the impression is tracked.
                if (viewModel.stateHandler.current is ShownState) {
                    viewModel.stateHandler.current = HiddenState
                    scheduleSkipButton(AdViewAction.CLOSE, SkipButtonAction.CLOSE, 0L)
                } else {
                    viewModel.trackImpression()
                }
            }
        }
    }

}
