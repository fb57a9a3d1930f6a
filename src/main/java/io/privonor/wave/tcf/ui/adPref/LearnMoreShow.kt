/*
 * Sets the given text on the fragment's learn-more dialog, then shows the dialog in the child
 * fragment manager under a fixed tag.
 */
package io.privonor.wave.tcf.ui.adPref

class LearnMoreShow(private val owner: AdPrefFragment) : (String) -> Unit {
    override fun invoke(data: String) {
        val dialog = owner.learnMoreDialog
        dialog.illustrations = data
        dialog.show(owner.childFragmentManager, "TCFLearnMoreDialog")
    }
}
