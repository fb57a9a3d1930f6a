package io.privonor.wave.mediation.adapter

import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

/**
 * An adapter whose ads are loaded ahead and shown later (ad/preloading). A preload runs without an
 * activity.
 */
abstract class PreloadingAdAdapter : Adapter() {
    abstract fun loadAd(
        id: String,
        loadConfiguration: MediationAdLoadConfiguration,
        listener: MediationAdLoadListener.Preloading
    )

    /** Drops the loaded ad once it was shown or has expired. */
    abstract fun release(id: String)
}
