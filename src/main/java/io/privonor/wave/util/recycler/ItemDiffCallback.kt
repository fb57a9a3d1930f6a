/*
 * Lets ListAdapter diff SequencedItem lists by asking each new item about identity, content
 * equality and change payloads.
 */
package io.privonor.wave.util.recycler

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<SequencedItem>() {
  override fun areItemsTheSame(oldItem: SequencedItem, newItem: SequencedItem): Boolean {
    return newItem.isSameItem(oldItem)
  }

  override fun areContentsTheSame(oldItem: SequencedItem, newItem: SequencedItem): Boolean {
    return newItem.isEqualTo(oldItem)
  }

  /**
   * The payload comes from the new item alone; the old item is not consulted.
   */
  override fun getChangePayload(oldItem: SequencedItem, newItem: SequencedItem): Any? {
    return newItem.getPayload()
  }
}
