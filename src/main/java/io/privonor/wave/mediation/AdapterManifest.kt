package io.privonor.wave.mediation

/**
 * The ids of the mediation adapters: the key an adapter registers under and the key of its extra
 * in an ad request.
 */
object AdapterManifest {
    const val PRIVONOR = "privonor"
    const val MINTEGRAL = "mintegral"
    const val VUNGLE = "vungle"
    const val META = "meta"
    const val PANGLE = "pangle"
}
