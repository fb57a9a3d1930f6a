/*
 * Supplies a new LearnMoreDialog on each call, as a no-argument factory.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ui.learnmore.LearnMoreDialog

object LearnMoreFactory : () -> LearnMoreDialog {
    override fun invoke(): LearnMoreDialog  = LearnMoreDialog()
}
