/*
 * Wraps two integer codes into a message; for example, what 1 and extra 2 give "Playback error: 1,
 * 2".
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast;

import io.privonor.wave.exceptions.WaveException;

public final class PlaybackException extends WaveException {

    public PlaybackException(int what, int extra) {
        super("Playback error: " + what + ", " + extra, null);
    }
}
