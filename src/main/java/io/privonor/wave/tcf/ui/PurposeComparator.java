package io.privonor.wave.tcf.ui;

import io.privonor.wave.tcf.GVLDetailModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PurposeComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        // Orders by id. compareValues puts null before any value, and arguments that are not
        // GVLDetailModel throw ClassCastException.
        return ComparisonsKt.compareValues(((GVLDetailModel) t).getId(), ((GVLDetailModel) t2).getId());
    }
}
