/*
 * A bindable list row for the consent screens that holds an optional listener for consent actions.
 */
package io.privonor.wave.tcf.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import io.privonor.wave.util.recycler.BindingItem

internal abstract class TCFItem(bindingFactory: (View) -> ViewBinding) :
  BindingItem(bindingFactory) {
  var listener: ConsentUiActionListener? = null
}
