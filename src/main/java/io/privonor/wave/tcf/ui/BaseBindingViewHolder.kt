package io.privonor.wave.tcf.ui

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import io.privonor.wave.util.recycler.BindingItem

/**
 * The binding listener is null until assigned, so callers must handle its absence.
 */
internal abstract class BaseBindingViewHolder(bindingFactory: (LayoutInflater) -> ViewBinding) :
  BindingItem(bindingFactory) {
  var binding: ConsentUiActionListener? = null
}
