package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.tcf.TcfRepository

/**
 * Handles the CMP UI consent (selected/unselected vendors info) and acts as data holder for in
 * memory changes
 */
class VendorConsentManager(val tcfRepository: TcfRepository) {
  // Model hold the actual information about the hole consent state
  var model: TCFModel? = null

  /**
   * Run, without argument, each time a model has been loaded.
   */
  val listeners = ArrayList<() -> Unit>()

  /**
   * Whether there is an ongoing ("pending") remote update of the TC String.
   */
  var pendingUpdate: Boolean = false

  /**
   * The method is used to un/select everything depend on passed **checked** value
   */
  fun setConsent(checked: Boolean) {
    // All three vendor maps get the same value. Nothing happens when the model or its config is
    // null. Listeners are not notified here.
    model?.tcfConfig?.gvl?.vendors?.values?.forEach { it.consent = checked }
    model?.tcfConfig?.additionalVendors?.values?.forEach { it.consent = checked }
    model?.tcfConfig?.googleVendors?.values?.forEach { it.consent = checked }
  }

}
