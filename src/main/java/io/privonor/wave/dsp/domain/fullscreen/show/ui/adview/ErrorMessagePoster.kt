package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.threading.uiExecutor

class ErrorMessagePoster(private val viewModel: FullscreenAdViewModel) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // A message is posted as a click URL. Null clears clickHandled on the UI thread.
        if (message != null) {
            viewModel.mutableClickUrls.postValue(message)
        } else {
            uiExecutor(LoadingFlagClearer(viewModel))
        }
    }
}
