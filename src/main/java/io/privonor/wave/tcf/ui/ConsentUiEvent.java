package io.privonor.wave.tcf.ui;

/**
 * Base type of the consent UI events.
 */
public abstract class ConsentUiEvent {
}
