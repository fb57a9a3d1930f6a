/*
 * Gives typed access to the item_privonor_partner_header row, which has an enable_all switch, a
 * description and a section title. inflate builds the view tree, and bind resolves the three ids
 * in turn. bind stops with NullPointerException at the first id not found, and otherwise stores
 * the views beside the LinearLayout root in final fields.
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
 * Binding of layout item_privonor_partner_header: the root and the views the consent code looks up.
 */
public final class ItemPrivonorPartnerHeaderBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * The ad header row uses the same enable_all id, but each binding searches only under its own
     * root.
     */
    public final SwitchCompat enableAll;

    public final TextView description;

    public final TextView sectionTitle;

    public ItemPrivonorPartnerHeaderBinding(LinearLayout root, SwitchCompat enableAll, TextView description, TextView sectionTitle) {
        this.root = root;
        this.enableAll = enableAll;
        this.description = description;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorPartnerHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not turned into layout params, so
        // a caller that adds the view later supplies its own.
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorPartnerHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_privonor_partner_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorPartnerHeaderBinding bind(View rootView) {
        SwitchCompat enableAll = rootView.findViewById(R.id.enable_all);
        if (enableAll == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.enable_all));
        }
        TextView description = rootView.findViewById(R.id.description);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
        }
        TextView sectionTitle = rootView.findViewById(R.id.section_title);
        if (sectionTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.section_title));
        }
        // The fields are final, so this holder cannot be pointed at another view; binding another
        // view takes a new bind call.
        return new ItemPrivonorPartnerHeaderBinding((LinearLayout) rootView, enableAll, description, sectionTitle);
    }
}
