package io.privonor.wave.dsp.domain

/**
 * One experiment the ad response belongs to. The single experiment carries group and name; each
 * entry of the experiment list also has a type.
 */
class Experiment(
    val groupName: String?,
    val name: String?,
    val type: String? = null,
)
