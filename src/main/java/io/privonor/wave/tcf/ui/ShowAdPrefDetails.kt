/*
 * An AdPrefsNavigation event to show one AdPref's details; toString labels it LearnMore.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.adPref.AdPref

data class ShowAdPrefDetails(val adPref: AdPref) : AdPrefsNavigation() {
    override fun toString(): String = "LearnMore(adPref=$adPref)"
}
