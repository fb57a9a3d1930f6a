/*
 * Reloads the preference sections from the vendor consent model and pushes the result through the
 * view model. Sections go into a fresh insertion-ordered map in the order purposes, special
 * purposes, features, special features, and are then copied into consentSections, so buildItems
 * lists them in that order. Afterwards it sets allVendorsConsented, recomputes allEnabled,
 * rebuilds the rows and posts false to consentEvent. That order matters because updateAllEnabled
 * reads allVendorsConsented and buildItems reads allEnabled.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ConsentCategory

class ConsentLoader(private val viewModel: AdPrefViewModel) : () -> Unit {
    override fun invoke() {
        val adPrefLoader = viewModel.adPrefLoader
        val stringProvider = TcfStringProvider(viewModel)
        val newSections = LinkedHashMap<ConsentCategory, List<AdPref>>()
        // With no model or config, the map stays empty and the existing sections are still cleared
        // below.
        adPrefLoader.vendorConsentManager.model?.tcfConfig?.let { config ->
            val gvl = config.gvl
            newSections[ConsentCategory.PURPOSES] =
                adPrefLoader.buildPrefs(gvl.purposes, ConsentCategory.PURPOSES, stringProvider)
            // An optional category is left out of the map when its list is null, so no rows or
            // header appear for it.
            gvl.specialPurposes?.let {
                newSections[ConsentCategory.SPECIAL_PURPOSES] =
                    adPrefLoader.buildPrefs(it, ConsentCategory.SPECIAL_PURPOSES, stringProvider)
            }
            gvl.features?.let {
                newSections[ConsentCategory.FEATURES] =
                    adPrefLoader.buildPrefs(it, ConsentCategory.FEATURES, stringProvider)
            }
            gvl.specialFeatures?.let {
                newSections[ConsentCategory.SPECIAL_FEATURES] =
                    adPrefLoader.buildPrefs(it, ConsentCategory.SPECIAL_FEATURES, stringProvider)
            }
        }
        viewModel.consentSections.clear()
        viewModel.consentSections.putAll(newSections)
        // A missing model or config yields false. An empty vendor map counts as fully consented,
        // because all on an empty collection is true.
        val consent = viewModel.adPrefLoader.vendorConsentManager.model
        // Every additional, IAB and Google vendor has to be consented
        viewModel.allVendorsConsented = consent?.tcfConfig?.let { vendorsTCF ->
            vendorsTCF.additionalVendors.values.all { it.consent }
                    && vendorsTCF.gvl.vendors.values.all { it.consent }
                    && vendorsTCF.googleVendors.values.all { it.consented }
        } ?: false
        viewModel.updateAllEnabled()
        viewModel.buildItems()
        viewModel.consentEvent.postValue(false)
    }
}
