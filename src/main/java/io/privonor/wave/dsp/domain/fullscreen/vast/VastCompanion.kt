package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * The companion end card of a VAST ad. The parser gives every companion as an HTML page (a static
 * image becomes an <img> page), so htmlContent is set and nothing is downloaded for it.
 */
class VastCompanion(
    val htmlContent: String?,
    val imageUrl: String? = null,
    val staticContent: String? = null,
    val url: String? = null,
    val clickThroughUrl: String? = null,
    val clickTrackingUrl: String? = null,
    val trackingEvents: Map<String, String> = emptyMap(),
) {
    var localPath: String? = null
}
