package io.privonor.wave.tcf.ui.adPref;

import io.privonor.wave.tcf.GVLDetailModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AdPrefGvlComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        // Sorts GVLDetailModel by id, with a null id first, and fails with ClassCastException
        // on other types.
        return ComparisonsKt.compareValues(((GVLDetailModel) t).getId(), ((GVLDetailModel) t2).getId());
    }
}
