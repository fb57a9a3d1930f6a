/*
 * Holds the all-enabled state and the localized texts for the header row that buildItems puts
 * first in the list.
 */
package io.privonor.wave.tcf.ui.adPref

data class AdHeaderPref(
    val isAllEnabled: Boolean,
    val switchTitle: String,
    val description: String
)
