/*
 * Ties the layout activity_privonor_tcf to typed references for its root LinearLayout and the five
 * views the consent code uses. inflate builds the view tree and passes it to bind. bind looks up
 * each view by id anywhere under the root and throws NullPointerException, naming the id, at the
 * first one missing. The constructor only stores what it is given, so bind is the path that checks
 * that every view is present. Callers take the root from getRoot and read the texts and buttons
 * straight from the public fields.
 */
package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout activity_privonor_tcf: the root and the views the consent code looks up.
 */
public final class ActivityPrivonorTcfBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView descriptionText;

    public final TextView footer;

    public final Button accept;

    public final Button deny;

    public final TextView changeChoicesLink;

    public ActivityPrivonorTcfBinding(LinearLayout root, TextView descriptionText, TextView footer, Button accept, Button deny, TextView changeChoicesLink) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.footer = footer;
        this.accept = accept;
        this.deny = deny;
        this.changeChoicesLink = changeChoicesLink;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static ActivityPrivonorTcfBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityPrivonorTcfBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachment off even when attachToParent is true; the root is added to
        // parent below instead. With true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_privonor_tcf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static ActivityPrivonorTcfBinding bind(View rootView) {
        // The checks run in field order, so the message names the first missing id in that order.
        TextView descriptionText = rootView.findViewById(R.id.description_text);
        if (descriptionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description_text));
        }
        TextView footer = rootView.findViewById(R.id.footer);
        if (footer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.footer));
        }
        Button accept = rootView.findViewById(R.id.accept);
        if (accept == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accept));
        }
        Button deny = rootView.findViewById(R.id.deny);
        if (deny == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.deny));
        }
        TextView changeChoicesLink = rootView.findViewById(R.id.change_choices_link);
        if (changeChoicesLink == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.change_choices_link));
        }
        // The root is cast only after every child is found, so a missing child is reported before
        // a root that isn't a LinearLayout (ClassCastException).
        return new ActivityPrivonorTcfBinding((LinearLayout) rootView, descriptionText, footer, accept, deny, changeChoicesLink);
    }
}
