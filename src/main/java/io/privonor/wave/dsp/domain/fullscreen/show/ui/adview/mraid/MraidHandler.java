/*
 * Empty interface with no declared methods, so implementers take on no obligations.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid;

public interface MraidHandler {
}
