/*
 * Creates a PartnersView with the view model's localized context. That context is null until
 * applyLocale has stored one.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ui.partners.PartnersView

class PartnersFactory(private val owner: AdPrefFragment) : () -> PartnersView {
    override fun invoke(): PartnersView {
        val viewModel = owner.viewModel
        val localizedContext = viewModel.localizedContext.get()
        return PartnersView(localizedContext)
    }
}
