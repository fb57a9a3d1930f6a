package io.privonor.wave.util.recycler

import androidx.viewbinding.ViewBinding

/** The holder BaseAdapter creates: the item's view binding, over its root view. */
class BindingViewHolder(val binding: ViewBinding) : BaseViewHolder(binding.root)
