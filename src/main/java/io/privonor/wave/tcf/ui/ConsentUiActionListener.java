/*
 * Single-method listener that receives each ConsentUiAction passed to onAction.
 */
package io.privonor.wave.tcf.ui;

public interface ConsentUiActionListener {
    void onAction(ConsentUiAction consentUiAction);
}
