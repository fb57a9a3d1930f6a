/*
 * Abstract base for user statistics events, each holding an EventType fixed at construction.
 */
package io.privonor.wave.userstats;

import io.privonor.wave.api.user_statistics.service.v1.EventType;

public abstract class UserStatsEvent {

    public final EventType eventType;

    public UserStatsEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
