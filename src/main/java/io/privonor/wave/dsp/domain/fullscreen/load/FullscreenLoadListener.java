package io.privonor.wave.dsp.domain.fullscreen.load;

/**
 * Failure reports carry no reason; success delivers the LoadResult.
 */
public interface FullscreenLoadListener {
    void onPrepared(LoadResult loadResult);

    void onPreparationFailed();
}
