/*
 * Wraps the inflated dialog_privonor_learn_more layout so callers reach its text view and close
 * button through final fields instead of repeated lookups. Either inflate overload inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind resolves both child
 * views once and builds the holder, and it can also be called directly on a view that is already
 * inflated.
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
 * Binding of layout dialog_privonor_learn_more: the root and the views the consent code looks up.
 */
public final class DialogPrivonorLearnMoreBinding implements ViewBinding {

    /**
     * bind casts the given view to LinearLayout, so a layout with a different top element fails
     * with ClassCastException.
     */
    public final LinearLayout root;

    public final TextView text;

    public final Button close;

    public DialogPrivonorLearnMoreBinding(LinearLayout root, TextView text, Button close) {
        this.root = root;
        this.text = text;
        this.close = close;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static DialogPrivonorLearnMoreBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    public static DialogPrivonorLearnMoreBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_privonor_learn_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static DialogPrivonorLearnMoreBinding bind(View rootView) {
        TextView text = rootView.findViewById(R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
        }
        Button close = rootView.findViewById(R.id.close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
        }
        return new DialogPrivonorLearnMoreBinding((LinearLayout) rootView, text, close);
    }
}
