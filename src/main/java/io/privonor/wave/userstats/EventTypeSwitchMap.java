/*
 * Maps each EventType ordinal to a switch case number: EVENT_TYPE_DAILY_OPEN to 1,
 * EVENT_TYPE_UNSPECIFIED to 2, any other constant 0.
 */
package io.privonor.wave.userstats;

import io.privonor.wave.api.user_statistics.service.v1.EventType;

public abstract class EventTypeSwitchMap {
    public static final /* synthetic */ int[] eventTypeOrdinals;

    static {
        int[] cases = new int[EventType.values().length];
        // A constant missing at runtime throws NoSuchFieldError, which is ignored so its slot
        // stays 0.
        try {
            cases[EventType.EVENT_TYPE_DAILY_OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            cases[EventType.EVENT_TYPE_UNSPECIFIED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        eventTypeOrdinals = cases;
    }
}
