package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

class ShowEnabledUpdater(private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        // Enabled only when TCF data is ready and consent is given.
        viewModel.mutableEnabled.postValue(
            viewModel.tcfRepository.ready.get() && viewModel.tcfRepository.hasConsent
        )
    }
}
