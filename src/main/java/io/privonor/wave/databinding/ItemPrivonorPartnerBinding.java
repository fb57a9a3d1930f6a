/*
 * Binds the item_privonor_partner row, which holds two switches plus privacy policy and data
 * category texts. inflate produces the views and hands the root to bind. bind checks the four ids
 * in declaration order and throws NullPointerException naming the first missing resource.
 * Otherwise it builds a holder around the LinearLayout root whose fields cannot be reassigned.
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
 * Binding of layout item_privonor_partner: the root and the views the consent code looks up.
 */
public final class ItemPrivonorPartnerBinding implements ViewBinding {

    public final LinearLayout root;

    public final SwitchCompat consentSwitch;

    public final SwitchCompat legIntSwitch;

    public final TextView privacyPolicy;

    public final TextView dataCategories;

    /**
     * Nothing is validated here, so constructing directly with nulls succeeds and the fault
     * appears only when a field is used.
     */
    public ItemPrivonorPartnerBinding(LinearLayout root, SwitchCompat consentSwitch, SwitchCompat legIntSwitch, TextView privacyPolicy, TextView dataCategories) {
        this.root = root;
        this.consentSwitch = consentSwitch;
        this.legIntSwitch = legIntSwitch;
        this.privacyPolicy = privacyPolicy;
        this.dataCategories = dataCategories;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorPartnerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorPartnerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attaching waits for the flag, so the root is
        // added at most once.
        View root = inflater.inflate(R.layout.item_privonor_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorPartnerBinding bind(View rootView) {
        SwitchCompat consentSwitch = rootView.findViewById(R.id.consent_switch);
        if (consentSwitch == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // says which view is missing.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.consent_switch));
        }
        SwitchCompat legIntSwitch = rootView.findViewById(R.id.leg_int_switch);
        if (legIntSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.leg_int_switch));
        }
        TextView privacyPolicy = rootView.findViewById(R.id.privacy_policy);
        if (privacyPolicy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.privacy_policy));
        }
        TextView dataCategories = rootView.findViewById(R.id.data_categories);
        if (dataCategories == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.data_categories));
        }
        // For example, a layout whose root is a FrameLayout but which has all four ids passes
        // every null check and then fails on this cast.
        return new ItemPrivonorPartnerBinding((LinearLayout) rootView, consentSwitch, legIntSwitch, privacyPolicy, dataCategories);
    }
}
