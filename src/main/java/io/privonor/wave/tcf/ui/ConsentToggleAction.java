/*
 * Abstract ConsentUiAction subclass that adds no members of its own.
 */
package io.privonor.wave.tcf.ui;

public abstract class ConsentToggleAction extends ConsentUiAction {
}
