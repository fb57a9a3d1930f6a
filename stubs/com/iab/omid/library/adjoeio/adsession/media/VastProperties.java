/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio.adsession.media;

/** How a VAST video plays: skippable or not, skip offset, autoplay, position. */
public final class VastProperties {
    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay,
            Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(false, null, isAutoPlay, position);
    }

    public boolean isSkippable() { return skippable; }

    /** Seconds before skip is offered; null when not skippable. */
    public Float getSkipOffset() { return skipOffset; }

    public boolean isAutoPlay() { return autoPlay; }

    public Position getPosition() { return position; }

    @Override
    public String toString() {
        return "VastProperties(skippable=" + skippable + ", skipOffset=" + skipOffset
                + ", autoPlay=" + autoPlay + ", position=" + position + ")";
    }
}
