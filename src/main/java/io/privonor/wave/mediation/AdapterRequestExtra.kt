package io.privonor.wave.mediation

/**
 * What an adapter adds to an ad request for its network: the app id and app key the network
 * knows the app by.
 */
data class AdapterRequestExtra(
    val appId: String,
    val appKey: String
)
