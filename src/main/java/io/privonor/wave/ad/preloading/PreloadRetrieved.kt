/*
 * Preload state that pairs a retrieved ad with its mediation load configuration; toString prints
 * both under the Retrieved label.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.mediation.MediationAdLoadConfiguration

data class PreloadRetrieved(
    val response: RetrievedAd,
    val mediationLoadConfiguration: MediationAdLoadConfiguration
) : PreloadBase() {
    override fun toString(): String =
        "Retrieved(response=$response, mediationLoadConfiguration=$mediationLoadConfiguration)"
}
