package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.partners.AdPartner

/**
 * Carries an AdPartner as a PurposeSelectionEvent. Equality compares the partner.
 */
internal data class DataCategory(val adPartner: AdPartner) : PurposeSelectionEvent()
