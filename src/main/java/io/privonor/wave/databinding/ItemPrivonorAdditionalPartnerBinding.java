/*
 * Exposes the consent switch and privacy policy text of the item_privonor_additional_partner row.
 * Callers get it through inflate, which builds and optionally attaches the root, or through bind
 * on an existing view. bind resolves both ids, checking consent_switch first, and returns a holder
 * whose fields never change.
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
 * Binding of layout item_privonor_additional_partner: the root and the views the consent code looks up.
 */
public final class ItemPrivonorAdditionalPartnerBinding implements ViewBinding {

    public final LinearLayout root;

    public final SwitchCompat consentSwitch;

    public final TextView privacyPolicy;

    public ItemPrivonorAdditionalPartnerBinding(LinearLayout root, SwitchCompat consentSwitch, TextView privacyPolicy) {
        this.root = root;
        this.consentSwitch = consentSwitch;
        this.privacyPolicy = privacyPolicy;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorAdditionalPartnerBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root sits outside any
        // hierarchy until the caller adds it.
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorAdditionalPartnerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_privonor_additional_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorAdditionalPartnerBinding bind(View rootView) {
        // The partner and ad preference rows use the same consent_switch id. Lookup is scoped to
        // this rootView, so matching ids in other rows do not interfere.
        SwitchCompat consentSwitch = rootView.findViewById(R.id.consent_switch);
        if (consentSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.consent_switch));
        }
        TextView privacyPolicy = rootView.findViewById(R.id.privacy_policy);
        if (privacyPolicy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.privacy_policy));
        }
        return new ItemPrivonorAdditionalPartnerBinding((LinearLayout) rootView, consentSwitch, privacyPolicy);
    }
}
