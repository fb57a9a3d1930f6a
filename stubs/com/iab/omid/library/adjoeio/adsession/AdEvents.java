/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio.adsession;

import com.iab.omid.library.adjoeio.adsession.media.VastProperties;

/** Load and impression signals of one session, recorded in its event list. */
public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        adSession.attachAdEvents();
        return new AdEvents(adSession);
    }

    public void loaded() {
        adSession.recordEvent("loaded", null);
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        adSession.recordEvent("loaded", vastProperties);
    }

    public void impressionOccurred() {
        adSession.recordEvent("impressionOccurred", null);
    }
}
