/*
 * Adapter that, on each bind, gives the current item this adapter's listener and binds the item to
 * the holder's view binding with the payloads.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.util.recycler.BaseAdapter
import io.privonor.wave.util.recycler.BaseViewHolder
import io.privonor.wave.util.recycler.BindingItem
import io.privonor.wave.util.recycler.BindingViewHolder
import io.privonor.wave.util.recycler.SequencedItem

class TcfItemAdapter : BaseAdapter() {

    var listener: ConsentUiActionListener? = null

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val currentItem = getItem(position) as TCFItem
        // Copied on every bind, so a listener set later reaches an item only when it is rebound.
        currentItem.listener = listener
        holder.item = getItem(position) as SequencedItem
        (holder.item as BindingItem).bind((holder as BindingViewHolder).binding, payloads)
    }
}
