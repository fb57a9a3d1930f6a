/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio.adsession;

import android.view.View;
import com.iab.omid.library.adjoeio.Omid;
import com.iab.omid.library.adjoeio.adsession.media.VastProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One measured ad. Keeps its ad view, friendly obstructions, start/finish state and the names of
 * the ad and media events it was given, in order. Every session created is listed in
 * {@link #getCreatedSessions()}.
 */
public final class AdSession {
    private static final List<AdSession> CREATED = new ArrayList<>();

    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<Obstruction> obstructions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private View adView;
    private boolean started;
    private boolean finished;
    private boolean hasAdEvents;
    private boolean hasMediaEvents;
    private VastProperties vastProperties;

    /** A view over the ad, as given to addFriendlyObstruction. */
    public static final class Obstruction {
        public final View view;
        public final FriendlyObstructionPurpose purpose;
        public final String detailedReason;

        Obstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
            this.view = view;
            this.purpose = purpose;
            this.detailedReason = detailedReason;
        }
    }

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        AdSession session = new AdSession(configuration, context);
        synchronized (CREATED) {
            CREATED.add(session);
        }
        return session;
    }

    /** The sessions created so far, oldest first. */
    public static List<AdSession> getCreatedSessions() {
        synchronized (CREATED) {
            return Collections.unmodifiableList(new ArrayList<>(CREATED));
        }
    }

    public static void clearCreatedSessions() {
        synchronized (CREATED) {
            CREATED.clear();
        }
    }

    public synchronized void registerAdView(View adView) {
        if (finished) {
            return;
        }
        if (adView == null) {
            throw new IllegalArgumentException("AdView is null");
        }
        this.adView = adView;
    }

    public synchronized void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose,
            String detailedReason) {
        if (finished) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        for (Obstruction o : obstructions) {
            if (o.view == view) {
                return;
            }
        }
        obstructions.add(new Obstruction(view, purpose, detailedReason));
    }

    public synchronized void start() {
        if (!finished) {
            started = true;
        }
    }

    public synchronized void finish() {
        finished = true;
    }

    public String getAdSessionId() { return adSessionId; }

    public AdSessionConfiguration getConfiguration() { return configuration; }

    public AdSessionContext getContext() { return context; }

    public synchronized View getAdView() { return adView; }

    public synchronized List<Obstruction> getObstructions() {
        return Collections.unmodifiableList(new ArrayList<>(obstructions));
    }

    public synchronized boolean isStarted() { return started; }

    public synchronized boolean isFinished() { return finished; }

    /** Names of the ad and media events received, in order (e.g. loaded, impressionOccurred, start). */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The properties given to loaded(VastProperties), or null. */
    public synchronized VastProperties getVastProperties() { return vastProperties; }

    synchronized void attachAdEvents() {
        if (hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        hasAdEvents = true;
    }

    /**
     * Links a MediaEvents object to this session; used by adsession.media.MediaEvents. Only a
     * session whose media events are owned natively takes one, once.
     */
    public synchronized void attachMediaEvents() {
        if (configuration.getMediaEventsOwner() != Owner.NATIVE) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (hasMediaEvents) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        hasMediaEvents = true;
    }

    /**
     * Records an event for a started, unfinished session; used by AdEvents and MediaEvents. Events
     * on a session not started or already finished throw IllegalStateException.
     */
    public synchronized void recordEvent(String name, VastProperties vastProperties) {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        events.add(name);
        if (vastProperties != null) {
            this.vastProperties = vastProperties;
        }
    }
}
