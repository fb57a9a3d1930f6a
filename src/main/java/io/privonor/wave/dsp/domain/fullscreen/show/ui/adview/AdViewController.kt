package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.databinding.AdViewBinding
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.InstallPromptModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.AdViewState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ClickState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.HiddenState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ShownState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.SkipState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.DelayedTask
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing.TimedAction
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions
import io.privonor.wave.threading.cpuExecutor

/**
 * Abstract base class that controls the UI behavior of an ad view.
 *
 * @param viewModel The view model handling ad logic and events.
 * @param binding The view binding of the ad view.
 */
abstract class AdViewController(
    val viewModel: FullscreenAdViewModel,
    val binding: AdViewBinding,
) {
    abstract fun onShowStarted()

    /**
     * Returns the state to use in place of [state].
     */
    abstract fun transformState(state: ClickState): ClickState

    /**
     * Applies the given state to the view.
     */
    abstract fun applyState(state: ClickState)

    abstract fun prepareMainState()

    /**
     * Displays an install prompt.
     *
     * @param promptModel The model containing install prompt info.
     */
    abstract fun showInstallPrompt(promptModel: InstallPromptModel)

    /**
     * Stops pending timed UI updates, applies [state] and reports it to the view model.
     * No SHOW event is sent for [HiddenState].
     *
     * @param state The new UI state of the ad view.
     */
    fun notifyStateChanged(state: ClickState) {
        // Pending skip and countdown tasks are dropped first, so a timer that fires later cannot
        // overwrite the state applied below. isRunning is reset so the next scheduleSkipButton
        // starts the scheduler again.
        val timer = viewModel.viewScheduler
        timer.tasks.clear()
        if (timer.isRunning) {
            timer.scheduler.shutdown()
            timer.isRunning = false
        }
        applyState(state)

        // Retrieve the currently active ad
        val ad = viewModel.currentAd.get() ?: return

        if (state != HiddenState) {
            viewModel.sendAdEvent(
                ad = ad,
                event = "SHOW",
                extraData = mapOf("EXTRA_LOCATION" to state.location.name),
            )
        }

        // States are matched by equality. Only AdViewState and SkipState send tracking events.
        when (state) {
            ShownState -> {
                cpuExecutor(
                    TrackingEventTask(
                        viewModel,
                        ad,
                        emptyList(),
                        "CREATIVEVIEW",
                        mapOf("EXTRA_LOCATION" to state.location.name),
                    )
                )
            }

            SkipState -> {
                // Only a VAST ad with a companion has companion tracking; otherwise nothing more
                // is sent.
                val vast = ad as? FullscreenAd.Vast ?: return
                val companion = vast.vastModel?.companion ?: return
                // A missing CREATIVEVIEW URL gives an empty URL list, so the event is still
                // tracked, just with no URL.
                val eventUrl = companion.trackingEvents["CREATIVEVIEW"]

                cpuExecutor(
                    TrackingEventTask(
                        viewModel,
                        ad,
                        listOfNotNull(eventUrl),
                        "CREATIVEVIEW",
                        mapOf("EXTRA_LOCATION" to state.location.name),
                    )
                )

                // Report every other companion tracking event with its URL
                companion.trackingEvents
                    .filterKeys { it != "CREATIVEVIEW" }
                    .forEach { (event, url) ->
                        viewModel.sendAdEvent(
                            ad = ad,
                            event = event,
                            urls = listOf(url),
                        )
                    }
            }

            else -> Unit // No special action needed for other states
        }
    }

    /**
     * Schedules timed UI updates: delayed skip button rendering and countdown progress.
     *
     * @param buttonType The button to show.
     * @param uiType The UI type of the skip button.
     * @param offset Delay in milliseconds.
     */
    fun scheduleSkipButton(
        buttonType: AdViewAction,
        uiType: UIOptions.SkipButton.SkipButtonAction,
        offset: Long,
    ) {
        val skipButtonTimer = viewModel.viewScheduler
        // The skip button appears after offset milliseconds, while the countdown progress starts
        // at once with a delay of 0.
        skipButtonTimer.tasks.add(DelayedTask(SkipButtonUpdater(buttonType, this, uiType), skipButtonTimer.tickMillis, offset))
        if (!skipButtonTimer.isRunning && skipButtonTimer.tasks.isNotEmpty()) {
            skipButtonTimer.start()
        }

        // This reads viewModel.viewScheduler again, the same scheduler that notifyStateChanged
        // clears, so both tasks are cancelled together.
        val progressTimer = viewModel.viewScheduler
        progressTimer.tasks.add(TimedAction(CountdownProgressUpdater(offset, this), progressTimer.tickMillis, 0L))
        if (!progressTimer.isRunning && progressTimer.tasks.isNotEmpty()) {
            progressTimer.start()
        }
    }
}
