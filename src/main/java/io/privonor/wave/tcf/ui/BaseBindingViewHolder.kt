package io.privonor.wave.tcf.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import io.privonor.wave.util.recycler.BindingItem

/**
 * The binding listener is null until assigned, so callers must handle its absence.
 */
internal abstract class BaseBindingViewHolder(bindingFactory: (View) -> ViewBinding) :
  BindingItem(bindingFactory) {
  var binding: ConsentUiActionListener? = null

  /** The name TcfItemAdapter sets the listener under; it is the field above. */
  var listener: ConsentUiActionListener?
    get() = binding
    set(value) { binding = value }
}
