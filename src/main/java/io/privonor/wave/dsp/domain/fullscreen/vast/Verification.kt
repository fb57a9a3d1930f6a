package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * One <Verification> of the VAST: the vendor, its JavaScript resource url and its parameters,
 * handed to Open Measurement.
 */
class Verification(
    val vendorKey: String,
    val url: String,
    val parameters: String?,
)
