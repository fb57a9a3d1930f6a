package io.privonor.wave.tcf;

/**
 * Base type of the consent actions.
 */
public abstract class ConsentAction {
}
