package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid;

/**
 * Companion object of {@link MraidCommand}.
 */
public final class MraidCommandCompanion {
}
