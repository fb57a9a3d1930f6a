/*
 * Holds an item slot per holder, which BaseAdapter.onViewRecycled resets to null.
 */
package io.privonor.wave.util.recycler

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
  internal var item: SequencedItem? = null
}
