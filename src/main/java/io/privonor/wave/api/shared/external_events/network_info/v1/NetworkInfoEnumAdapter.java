/*
 * Supplies a Wire enum adapter with no identity value. Its fromValue returns null for every
 * integer, so no wire number resolves to a constant.
 */
package io.privonor.wave.api.shared.external_events.network_info.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class NetworkInfoEnumAdapter extends EnumAdapter {
    public NetworkInfoEnumAdapter(KClass type, Syntax syntax) {
        super(type, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        return null;
    }
}
