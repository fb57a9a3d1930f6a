/*
 * Binds the item_privonor_ad_pref row, which carries a title, a consent switch, a second switch
 * with its own description, and description, vendor and learn-more texts. inflate turns the layout
 * into views and passes the root to bind. bind resolves all seven child views by id, throws on the
 * first missing one, and otherwise wraps them with the root in a holder whose fields never change.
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
 * Binding of layout item_privonor_ad_pref: the root and the views the consent code looks up.
 */
public final class ItemPrivonorAdPrefBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView title;

    /**
     * consentSwitch and legIntSwitch come from different ids, so they are separate views and each
     * keeps its own checked state.
     */
    public final SwitchCompat consentSwitch;

    public final TextView description;

    public final TextView vendorText;

    public final TextView learnMore;

    public final SwitchCompat legIntSwitch;

    public final TextView legDescription;

    /**
     * Parameter order matches bind's call exactly. Several parameters share the TextView type, so
     * swapping two of them would still compile but would wire the wrong views.
     */
    public ItemPrivonorAdPrefBinding(LinearLayout root, TextView title, SwitchCompat consentSwitch, TextView description, TextView vendorText, TextView learnMore, SwitchCompat legIntSwitch, TextView legDescription) {
        this.root = root;
        this.title = title;
        this.consentSwitch = consentSwitch;
        this.description = description;
        this.vendorText = vendorText;
        this.learnMore = learnMore;
        this.legIntSwitch = legIntSwitch;
        this.legDescription = legDescription;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ItemPrivonorAdPrefBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPrivonorAdPrefBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root's layout attributes be resolved
        // against that parent. If attachToParent is true and parent is null, addView below throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_privonor_ad_pref, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ItemPrivonorAdPrefBinding bind(View rootView) {
        // Seven lookups follow, one per id. For example, a layout lacking both vendor_text and
        // leg_description fails on vendor_text, the earlier of the two.
        TextView title = rootView.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        SwitchCompat consentSwitch = rootView.findViewById(R.id.consent_switch);
        if (consentSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.consent_switch));
        }
        TextView description = rootView.findViewById(R.id.description);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
        }
        TextView vendorText = rootView.findViewById(R.id.vendor_text);
        if (vendorText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vendor_text));
        }
        TextView learnMore = rootView.findViewById(R.id.learn_more);
        if (learnMore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.learn_more));
        }
        SwitchCompat legIntSwitch = rootView.findViewById(R.id.leg_int_switch);
        if (legIntSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.leg_int_switch));
        }
        TextView legDescription = rootView.findViewById(R.id.leg_description);
        if (legDescription == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.leg_description));
        }
        // The layout's top element must be a LinearLayout. Any other root type throws
        // ClassCastException here, after all seven child checks have passed.
        return new ItemPrivonorAdPrefBinding((LinearLayout) rootView, title, consentSwitch, description, vendorText, learnMore, legIntSwitch, legDescription);
    }
}
