/*
 * Receives what happens during a fullscreen ad show, including a display failure carrying its
 * FullscreenShowException.
 */
package io.privonor.wave.dsp.domain.fullscreen.show;

import io.privonor.wave.dsp.domain.CustomEvent;

public interface FullscreenShowCallback {
    void onAdClicked();

    void onAdDisplayed();

    void onClose();

    void onDisplayFailed(FullscreenShowException fullscreenShowException);

    void onEvent(CustomEvent customEvent);

    void onPresented();

    void onResumed();
}
