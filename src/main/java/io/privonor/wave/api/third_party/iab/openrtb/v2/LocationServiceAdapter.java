/*
 * Decodes LocationService values for a Wire EnumAdapter, mapping the wire numbers 1 through 4 to
 * provider constants.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class LocationServiceAdapter extends EnumAdapter<LocationService> {
    /**
     * Passes null as the identity value to the base adapter.
     */
    public LocationServiceAdapter(KClass<LocationService> type, Syntax syntax) {
        super(type, syntax, null);
    }

    /**
     * For example, fromValue(3) returns MAXMIND.
     */
    @Override
    public final LocationService fromValue(int value) {
        switch (value) {
            case 1: return LocationService.IP2LOCATION;
            case 2: return LocationService.NEUSTAR;
            case 3: return LocationService.MAXMIND;
            case 4: return LocationService.NETACUITY;
            // Every number outside 1..4, including 0, returns null.
            default: return null;
        }
    }
}
