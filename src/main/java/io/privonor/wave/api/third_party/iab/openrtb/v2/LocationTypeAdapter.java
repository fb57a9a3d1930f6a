/*
 * Decodes LocationType values for a Wire EnumAdapter, mapping the wire numbers 1 through 3 to
 * their constants.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class LocationTypeAdapter extends EnumAdapter<LocationType> {
    /**
     * Passes null as the identity value to the base adapter.
     */
    public LocationTypeAdapter(KClass<LocationType> type, Syntax syntax) {
        super(type, syntax, null);
    }

    /**
     * For example, fromValue(2) returns IP.
     */
    @Override
    public final LocationType fromValue(int value) {
        switch (value) {
            case 1: return LocationType.GPS_LOCATION;
            case 2: return LocationType.IP;
            case 3: return LocationType.USER_PROVIDED;
            // Numbers outside 1..3, including 0, return null.
            default: return null;
        }
    }
}
