/*
 * Shows the withdraw-consent control when the flag is true, and otherwise sets it to GONE so it
 * takes no layout space.
 */
package io.privonor.wave.tcf.ui.adPref

import android.view.View

class WithdrawVisibility(private val owner: AdPrefFragment) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        owner.binding.withdrawConsent.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
