/*
 * Supplies a new VendorConsentManager on each invoke, reading the repository value at call time
 * rather than when the object is loaded.
 */
package io.privonor.wave.di

import io.privonor.wave.tcf.ui.VendorConsentManager

/**
 * VendorConsentManager gets ServiceLocator.tcfRepository as its tcfRepository.
 */
internal object TcfViewProvider : Function0<VendorConsentManager> by {
    VendorConsentManager(
        tcfRepository = ServiceLocator.tcfRepository.value
    )
}
