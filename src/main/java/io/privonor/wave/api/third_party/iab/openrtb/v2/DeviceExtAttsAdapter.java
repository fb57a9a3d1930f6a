/*
 * Decodes DeviceExt.Atts values for a Wire EnumAdapter, mapping the wire numbers 0 through 3 to
 * their constants.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class DeviceExtAttsAdapter extends EnumAdapter<DeviceExt.Atts> {
    public DeviceExtAttsAdapter(KClass<DeviceExt.Atts> type, Syntax syntax, DeviceExt.Atts value) {
        // Unlike the adapters that hard-code null, the identity value here comes from the caller.
        super(type, syntax, value);
    }

    @Override
    public final DeviceExt.Atts fromValue(int value) {
        // Zero is a real code in this table and maps to NOT_DETERMINED, so an unset zero is not
        // treated as unknown.
        switch (value) {
            case 0: return DeviceExt.Atts.NOT_DETERMINED;
            case 1: return DeviceExt.Atts.RESTRICTED;
            case 2: return DeviceExt.Atts.DENIED;
            case 3: return DeviceExt.Atts.AUTHORIZED;
            // Numbers other than 0..3 return null.
            default: return null;
        }
    }
}
