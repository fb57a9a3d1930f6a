package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout item_privonor_section_header: the root and the views the consent code looks up.
 */
public final class ItemPrivonorSectionHeaderBinding implements ViewBinding {

    public final TextView root;

    public ItemPrivonorSectionHeaderBinding(TextView root) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorSectionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorSectionHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_privonor_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorSectionHeaderBinding bind(View rootView) {
        return new ItemPrivonorSectionHeaderBinding((TextView) rootView);
    }
}
