/*
 * Exposes PartnersViewModel.resolveString as a function from string resource id to text.
 */
package io.privonor.wave.tcf.ui.partners

internal class TcfStringLookup(
    private val viewModel: PartnersViewModel
) : ((Int) -> String) {

    override fun invoke(resId: Int): String = viewModel.resolveString(resId)
}
