package io.privonor.wave.dsp.domain.fullscreen

import java.io.File

/**
 * The install prompt ("second end card") of an ad: its HTML template, downloaded to localPath,
 * and the template's parameters.
 */
class InstallPromptModel(
    val templateUrl: String,
    val localPath: String,
    val params: Map<String, String>,
) {
    /**
     * The folder of the downloaded template, without a leading slash and with a trailing one, so
     * that "file:///" + directory + fileName is the file's url.
     */
    val directory: String
        get() = File(localPath).parent.orEmpty().removePrefix("/").let { if (it.isEmpty()) it else "$it/" }

    val fileName: String get() = File(localPath).name

    /**
     * Trackers to hit when the prompt's background image cannot be made; the response carries
     * none for the install prompt.
     */
    val imageErrorTracking: List<String>? get() = null
}
