package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.partners.AdPartner

/**
 * Carries an AdPartner as an AdPartnersNavigation. Equality compares the partner.
 */
internal data class DataCategoriesNavigation(val adPartner: AdPartner) : AdPartnersNavigation()
