package io.privonor.wave.util.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

abstract class BaseAdapter : ListAdapter<SequencedItem, BaseViewHolder>(ItemDiffCallback()) {
  /**
   * The layout id also serves as the view type, which onCreateViewHolder inflates, so it must be
   * a valid layout id.
   */
  final override fun getItemViewType(position: Int): Int {
    return getItem(position).getLayoutId()
  }

  final override fun getItemId(position: Int): Long {
    return getItem(position).sequenceId
  }

  final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    for (i in 0 until itemCount) {
      val item = getItem(i)
      if (item.getLayoutId() == viewType) {
        // The view type doubles as the layout resource to inflate.
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(item.getLayoutId(), parent, false)
        // Any item sharing this view type must be a BindingItem, or this cast throws.
        return BindingViewHolder((item as BindingItem).bindingFactory.invoke(rootView))
      }
    }
    // Reached when no item in the current list has this view type.
    throw IllegalStateException("Could not find model for viewType: $viewType")
  }

  final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
  }

  final override fun onViewRecycled(holder: BaseViewHolder) {
    if (holder.item != null) {
      holder.item = null
      (holder as BindingViewHolder).binding
    }
  }
}
