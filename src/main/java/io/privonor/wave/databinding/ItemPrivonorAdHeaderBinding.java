/*
 * Gives typed access to the two child views of the item_privonor_ad_header row, an enable_all
 * switch and a description text. inflate may attach the root to a parent and then calls bind,
 * which looks both views up by id and throws on the first one that is absent.
 */
package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout item_privonor_ad_header: the root and the views the consent code looks up.
 */
public final class ItemPrivonorAdHeaderBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * If the view with id enable_all is not a SwitchCompat, the assignment in bind throws
     * ClassCastException rather than the NullPointerException used for a missing view.
     */
    public final SwitchCompat enableAll;

    public final TextView description;

    public ItemPrivonorAdHeaderBinding(LinearLayout root, SwitchCompat enableAll, TextView description) {
        this.root = root;
        this.enableAll = enableAll;
        this.description = description;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorAdHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorAdHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_privonor_ad_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorAdHeaderBinding bind(View rootView) {
        // findViewById searches the root and all its descendants, so an id nested at any depth in
        // the layout is found.
        SwitchCompat enableAll = rootView.findViewById(R.id.enable_all);
        if (enableAll == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.enable_all));
        }
        TextView description = rootView.findViewById(R.id.description);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
        }
        return new ItemPrivonorAdHeaderBinding((LinearLayout) rootView, enableAll, description);
    }
}
