/*
 * Holds one category entry's row state and texts. buildItems wraps each one in an AdPrefItem, and
 * updateAllEnabled reads only switchVisible and switchEnabled to decide the all-enabled flag.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ConsentCategory

data class AdPref(
    val key: String,
    val title: String,
    val type: ConsentCategory,
    val switchEnabled: Boolean,
    val legIntSwitchEnabled: Boolean,
    val hasVendorWithLegInt: Boolean,
    val switchVisible: Boolean,
    val description: String,
    val vendorText: String,
    val showLearnMore: Boolean,
    val legDescription: String?,
    val legIntTitle: String?,
    val vendorPurposeVisible: Boolean
)
