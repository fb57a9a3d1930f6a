package io.privonor.wave.tcf.ui

/**
 * Where the consent screens navigate. The ad preferences dialog handles the AdPrefs targets; the
 * partners list handles the AdPartnersNavigation ones.
 */
object TCFNavigations {
    abstract class AdPrefs : ConsentUiEvent()
}

/** Closes the ad preferences dialog without saving. */
object AdPrefsNavigationClose : AdPrefsNavigation()

/** Opens the partners list from the ad preferences dialog. */
object ShowPartners : AdPrefsNavigation()
