/*
 * Ad view state contract that exposes its FullscreenType format and a dismiss action.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state;

import io.privonor.wave.dsp.domain.fullscreen.FullscreenType;

public interface AdViewState {
    FullscreenType getFormat();
    void dismiss();
}
