/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio.adsession.media;

import com.iab.omid.library.adjoeio.adsession.AdSession;

/**
 * Video playback events of one native video session, recorded by name in the session's event
 * list. Volumes must lie in 0..1 and the duration must be positive.
 */
public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        adSession.attachMediaEvents();
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0f) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(mediaPlayerVolume);
        record("start");
    }

    public void firstQuartile() { record("firstQuartile"); }

    public void midpoint() { record("midpoint"); }

    public void thirdQuartile() { record("thirdQuartile"); }

    public void complete() { record("complete"); }

    public void pause() { record("pause"); }

    public void resume() { record("resume"); }

    public void skipped() { record("skipped"); }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        record("volumeChange");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        record("adUserInteraction");
    }

    private static void checkVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }

    private void record(String name) {
        adSession.recordEvent(name, null);
    }
}
