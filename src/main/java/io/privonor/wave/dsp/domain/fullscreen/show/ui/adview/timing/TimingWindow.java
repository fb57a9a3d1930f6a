/*
 * Base for a time window with fixed start and end bounds; subclasses decide what onProgress does
 * with the current time.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing;

public abstract class TimingWindow {
    public final long startTime;
    public final long endTime;

    public TimingWindow(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public abstract void onProgress(long currentTime);
}
