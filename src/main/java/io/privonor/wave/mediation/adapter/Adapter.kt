package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType

/**
 * A network's adapter for one ad format. Ads are known by the id of the request that brought them.
 */
abstract class Adapter {
    abstract val type: AdType

    abstract fun isAdAvailable(id: String): Boolean
}
