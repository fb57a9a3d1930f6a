package io.privonor.wave.tcf.ui;

/**
 * Has no members and only groups vendor events under ConsentUiEvent.
 */
public abstract class VendorSelectionEvent extends TCFNavigations.AdPrefs {
}
