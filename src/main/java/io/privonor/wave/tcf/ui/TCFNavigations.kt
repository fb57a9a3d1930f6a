package io.privonor.wave.tcf.ui

/**
 * Where the consent screens navigate. The ad preferences dialog handles the AdPrefs targets; the
 * partners list handles the AdPartnersNavigation ones.
 */
object TCFNavigations {
    abstract class AdPrefs : ConsentUiEvent()
}

/** Closes the ad preferences dialog without saving. */
object AdPrefsNavigationClose : VendorSelectionEvent()

/** Opens the partners list from the ad preferences dialog. */
object ShowPartners : VendorSelectionEvent()

// The navigation names of NavigateTo and the partners list; each is the event class it stands for.
typealias Navigation = ConsentUiEvent
typealias AdPartnersNavigation = PurposeSelectionEvent
internal typealias DataCategoriesNavigation = DataCategory
typealias UrlNavigation = LaunchUrl
