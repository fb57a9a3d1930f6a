package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.view.View

/**
 * Reveals the install button once its delay (ui_options.video.install_button.timeout) passed.
 */
internal class InstallButtonRevealer(private val view: VastUIView) : () -> Unit {
    override fun invoke() {
        view.binding.videoInstallButtonContainer.visibility = View.VISIBLE
    }
}
