/*
 * Holds the views of the fragment_privonor_ad_pref screen, which are a list, a progress bar and
 * three buttons, all resolved once by id. inflate creates the view tree and forwards it to bind,
 * which checks each view in a fixed order and stops at the first that is missing. The resulting
 * object cannot be changed, and its getRoot hands the LinearLayout to code expecting a
 * ViewBinding.
 */
package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout fragment_privonor_ad_pref: the root and the views the consent code looks up.
 */
public final class FragmentPrivonorAdPrefBinding implements ViewBinding {

    public final LinearLayout root;

    public final RecyclerView recyclerView;

    public final ProgressBar adPrefProgress;

    public final Button withdrawConsent;

    public final Button acceptAll;

    public final Button save;

    /**
     * Stores the views as given without checks; only bind verifies that none of them is null.
     */
    public FragmentPrivonorAdPrefBinding(LinearLayout root, RecyclerView recyclerView, ProgressBar adPrefProgress, Button withdrawConsent, Button acceptAll, Button save) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.adPrefProgress = adPrefProgress;
        this.withdrawConsent = withdrawConsent;
        this.acceptAll = acceptAll;
        this.save = save;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static FragmentPrivonorAdPrefBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPrivonorAdPrefBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the root still gets layout params
        // sized for that parent while adding it stays under this method's control.
        View root = inflater.inflate(R.layout.fragment_privonor_ad_pref, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must be non-null, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static FragmentPrivonorAdPrefBinding bind(View rootView) {
        // Lookups run in the order the constructor takes them. For example, if both accept_all and
        // save are absent, the message names accept_all, because that check comes first.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
        }
        ProgressBar adPrefProgress = rootView.findViewById(R.id.ad_pref_progress);
        if (adPrefProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_pref_progress));
        }
        Button withdrawConsent = rootView.findViewById(R.id.withdraw_consent);
        if (withdrawConsent == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.withdraw_consent));
        }
        Button acceptAll = rootView.findViewById(R.id.accept_all);
        if (acceptAll == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accept_all));
        }
        Button save = rootView.findViewById(R.id.save);
        if (save == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.save));
        }
        return new FragmentPrivonorAdPrefBinding((LinearLayout) rootView, recyclerView, adPrefProgress, withdrawConsent, acceptAll, save);
    }
}
