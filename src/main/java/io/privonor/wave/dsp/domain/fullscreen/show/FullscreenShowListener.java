package io.privonor.wave.dsp.domain.fullscreen.show;

/**
 * Adds a dismissal callback to the full set of show callbacks.
 */
public interface FullscreenShowListener extends FullscreenShowCallback {
    void onDismissed();

    /**
     * The user earned the reward of a rewarded ad.
     */
    void grantReward();
}
