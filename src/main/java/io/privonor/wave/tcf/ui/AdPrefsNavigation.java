package io.privonor.wave.tcf.ui;

/**
 * Has no members and only groups the ad preferences' navigations under ConsentUiEvent.
 */
public abstract class AdPrefsNavigation extends TCFNavigations.AdPrefs {
}
