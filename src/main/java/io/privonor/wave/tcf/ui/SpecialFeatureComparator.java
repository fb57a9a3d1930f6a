package io.privonor.wave.tcf.ui;

import io.privonor.wave.tcf.GVLDetailModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SpecialFeatureComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        // Same ordering as PurposeComparator: by id, with null first.
        return ComparisonsKt.compareValues(((GVLDetailModel) t).getId(), ((GVLDetailModel) t2).getId());
    }
}
