package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

class ShowEnabledUpdater(private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        // Enabled only when the config offers the ad preferences and consent is given.
        viewModel.mutableEnabled.postValue(
            viewModel.tcfRepository.adPrefsButtonVisible.get() && viewModel.tcfRepository.hasConsent
        )
    }
}
