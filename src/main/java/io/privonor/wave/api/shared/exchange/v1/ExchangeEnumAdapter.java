/*
 * Converts wire integers into exchange Name constants for Wire's enum adapter, using a
 * caller-supplied identity constant.
 */
package io.privonor.wave.api.shared.exchange.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class ExchangeEnumAdapter extends EnumAdapter {
    public ExchangeEnumAdapter(KClass type, Syntax syntax, Name name) {
        super(type, syntax, name);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // The nested conditional is read inside out: 0 gives UNSPECIFIED, 1 gives WAVE, 2 gives
        // APPLOVIN, and any other value gives null.
        return value != 0 ? value != 1 ? value != 2 ? null : Name.APPLOVIN : Name.WAVE : Name.UNSPECIFIED;
    }
}
