/*
 * Translates wire integers into ExperimentGroup constants. The superclass gets no identity value,
 * so no constant is treated as the default.
 */
package io.privonor.wave.api.shared.experiment.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class ExperimentGroupEnumAdapter extends EnumAdapter {
    public ExperimentGroupEnumAdapter(KClass type, Syntax syntax) {
        super(type, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // 1 gives CONTROL and 2 gives TREATMENT, while 0 and every other number give null.
        return value != 1 ? value != 2 ? null : ExperimentGroup.TREATMENT : ExperimentGroup.CONTROL;
    }
}
