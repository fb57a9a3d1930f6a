package io.privonor.wave.tcf

import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger2
import java.io.IOException

/**
 * A failed config_url request is reported and handled like a config without vendor list.
 */
internal class TcfConfigErrorCallback(
    private val url: String,
    private val onConfigLoaded: (TCFConfig?) -> Unit,
    private val repository: TcfRepository,
) : (IOException) -> Unit {

    override fun invoke(e: IOException) {
        Logger2.warn("TCF config request failed: $url")
        repository.sentryReport.sendWithDefaults("CMP_FAILED_TO_LOAD_TCF_CONFIG", e, null, mapOf("url" to url))
        onConfigLoaded(null)
    }
}
