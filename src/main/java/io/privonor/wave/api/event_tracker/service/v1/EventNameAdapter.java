/*
 * Wire enum adapter for TrackRequest event names that hands the given default to EnumAdapter.
 */
package io.privonor.wave.api.event_tracker.service.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class EventNameAdapter extends EnumAdapter {
    public EventNameAdapter(KClass kClass, Syntax syntax, TrackRequest.EventName eventName) {
        super(kClass, syntax, eventName);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // Uses the same lookup as EventNameResolver, so unknown values yield null here too.
        return EventNameResolver.eventNameForValue(value);
    }
}
