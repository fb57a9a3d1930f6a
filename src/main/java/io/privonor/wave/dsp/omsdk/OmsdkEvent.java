package io.privonor.wave.dsp.omsdk;

/**
 * Represents an event of the Omsdk lifecycle.
 * */
public interface OmsdkEvent {
}
