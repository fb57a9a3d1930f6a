package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.threading.uiExecutor

class ClickUrlPoster(private val viewModel: FullscreenAdViewModel) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // A url is posted as the click URL. Null clears clickHandled on the UI thread.
        if (url != null) {
            viewModel.mutableClickUrls.postValue(url)
        } else {
            uiExecutor(ClickHandledClearer(viewModel))
        }
    }
}
