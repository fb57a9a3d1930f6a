package io.privonor.wave.dsp.domain.fullscreen.load;

/**
 * Told once the ad is registered and ready to show, or of the failure that stopped the load.
 */
public interface FullscreenLoadListener {
    void prepare();

    void onLoadFailed(WrappedLoadException exception);
}
