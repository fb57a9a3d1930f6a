/*
 * Ties the layout ad_bottom_sheet to a typed reference for its root LinearLayout and its single
 * About button. inflate builds the tree and passes it to bind. bind finds button_about by id
 * anywhere under the root, throws NullPointerException naming the id if it is absent, and
 * otherwise wraps both views in a new binding.
 */
package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout ad_bottom_sheet, the ad screen's bottom sheet with its About button.
 */
public final class AdBottomSheetBinding implements ViewBinding {

    public final LinearLayout root;

    public final Button buttonAbout;

    public AdBottomSheetBinding(LinearLayout root, Button buttonAbout) {
        this.root = root;
        this.buttonAbout = buttonAbout;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static AdBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdBottomSheetBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached even when attachToParent is true; the root is added to parent
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.ad_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static AdBottomSheetBinding bind(View rootView) {
        Button buttonAbout = rootView.findViewById(R.id.button_about);
        if (buttonAbout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_about));
        }
        // The root is cast last, so a missing button is reported before a root that isn't a
        // LinearLayout.
        return new AdBottomSheetBinding((LinearLayout) rootView, buttonAbout);
    }
}
