/*
 * Pairs a LinearLayout root with a RecyclerView, both created by the caller, and returns the
 * LinearLayout through the ViewBinding contract as the view a host attaches.
 */
package io.privonor.wave.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding implements ViewBinding {

    public final LinearLayout root;

    public final RecyclerView recyclerView;

    public RecyclerViewBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.root = linearLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
