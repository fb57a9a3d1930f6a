/*
 * Once the consent model is ready, flags the items, publishes the pending update and applies the
 * model's translation language, which may be null.
 */
package io.privonor.wave.tcf.ui.adPref

internal class LoadTranslationsAction(private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.itemsData.postValue(true)

        viewModel.pendingUpdateData.postValue(viewModel.adPrefLoader.vendorConsentManager.pendingUpdate)
        val ourModel = viewModel.adPrefLoader.vendorConsentManager.model

        val translationsLanguage = ourModel?.tcfData?.translations_language

        viewModel.applyLocale(translationsLanguage)
    }

}
