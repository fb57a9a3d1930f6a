package io.privonor.wave.tcf.ui;

/**
 * Has no members and only groups purpose events under ConsentUiEvent.
 */
public abstract class PurposeSelectionEvent extends ConsentUiEvent {
}
