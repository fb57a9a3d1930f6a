package io.privonor.wave.tcf.ui;

/**
 * Has no members and only groups the partners list's navigations under ConsentUiEvent.
 */
public abstract class AdPartnersNavigation extends ConsentUiEvent {
}
