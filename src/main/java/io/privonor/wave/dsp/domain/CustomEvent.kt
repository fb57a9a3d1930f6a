package io.privonor.wave.dsp.domain

/**
 * A named tracking event of a shown ad (SHOW, CREATIVEVIEW, CLICKTRACKING, CLOSE, VAST events...)
 * with its tracking urls and extras such as EXTRA_LOCATION.
 */
class CustomEvent(
    val ad: DspAd,
    val eventName: String,
    val value: List<String>,
    val extras: Map<String, String>,
) {
    // The banner and adapter code read the same fields under these names.
    val name: String get() = eventName
    val eventData: List<String> get() = value
    val eventParams: Map<String, String> get() = extras
}
