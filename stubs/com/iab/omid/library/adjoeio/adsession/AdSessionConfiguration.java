/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio.adsession;

/** What a session measures and who sends its impression and media events. */
public final class AdSessionConfiguration {
    private final CreativeType creativeType;
    private final ImpressionType impressionType;
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final boolean isolateVerificationScripts;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("CreativeType, ImpressionType and impression owner are required");
        }
        if (impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner,
                mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner, isolateVerificationScripts);
    }

    public CreativeType getCreativeType() { return creativeType; }

    public ImpressionType getImpressionType() { return impressionType; }

    public Owner getImpressionOwner() { return impressionOwner; }

    public Owner getMediaEventsOwner() { return mediaEventsOwner; }

    public boolean isIsolateVerificationScripts() { return isolateVerificationScripts; }
}
