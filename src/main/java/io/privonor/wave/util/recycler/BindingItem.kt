package io.privonor.wave.util.recycler

import android.view.View

import androidx.viewbinding.ViewBinding

/**
 * onCreateViewHolder passes the view inflated from getLayoutId() to bindingFactory.
 */
abstract class BindingItem(
  internal val bindingFactory: (View) -> ViewBinding
) : SequencedItem() {
  abstract fun bind(binding: ViewBinding, payloads: List<Any>)
}
