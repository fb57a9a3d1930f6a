package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

abstract class BannerAdapter : Adapter() {
    override val type: AdType = AdType.BANNER

    /**
     * Loads the banner into a view made for [activity] and hands it to [listener].
     */
    abstract fun loadAd(
        requestId: String,
        configuration: MediationAdLoadConfiguration.Banner,
        activity: Activity,
        listener: MediationAdLoadListener.Banner
    )

    abstract fun destroy(id: String)
}
