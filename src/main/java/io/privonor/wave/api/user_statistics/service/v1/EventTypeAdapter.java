/*
 * Decodes EventType values for a Wire EnumAdapter, mapping the wire numbers 0 and 1 to their
 * constants.
 */
package io.privonor.wave.api.user_statistics.service.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class EventTypeAdapter extends EnumAdapter<EventType> {
    public EventTypeAdapter(KClass<EventType> type, Syntax syntax, EventType value) {
        // The identity value is supplied by the caller.
        super(type, syntax, value);
    }

    @Override
    public final EventType fromValue(int value) {
        // Zero maps to EVENT_TYPE_UNSPECIFIED, 1 maps to EVENT_TYPE_DAILY_OPEN, and any other
        // number returns null.
        switch (value) {
            case 0: return EventType.EVENT_TYPE_UNSPECIFIED;
            case 1: return EventType.EVENT_TYPE_DAILY_OPEN;
            default: return null;
        }
    }
}
