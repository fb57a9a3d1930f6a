package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * One <MediaFile> of the VAST: MIME type, url and size; localPath is set once it is downloaded.
 */
class VastMediaFile(
    val type: String?,
    val url: String,
    val width: Int,
    val height: Int,
    var localPath: String? = null,
)
