package io.privonor.wave.tcf.ui.adPref

internal class RunWhenReadyAction(private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        // The same action either runs now or waits in the manager's queue.
        val ready = LoadTranslationsAction(viewModel)
        val manager = viewModel.adPrefLoader.vendorConsentManager
        // run right away once the model is loaded, otherwise queue until it is
        if (manager.model != null) {
            ready()
        } else {
            manager.listeners.add(ready)
        }
    }
}
