package io.privonor.wave.util

import android.net.Uri

/**
 * Query parameters of an MRAID command URI (e.g. mraid://open?url=…), decoded.
 */
object QueryParser {
    fun parse(uri: Uri): Map<String, String?> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }
}
