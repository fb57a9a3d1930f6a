package io.privonor.wave.tcf

import io.privonor.wave.util.Logger2
import okhttp3.Response
import java.io.IOException

/**
 * Reads the TCF config JSON of config_url. An unsuccessful or unreadable answer gives null, so the
 * model is still stored and the TCF_CONFIG stage still completes.
 */
internal class TcfConfigResponseCallback(
    private val onConfigLoaded: (TCFConfig?) -> Unit,
    private val repository: TcfRepository,
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        val tcfConfig = try {
            response.use {
                val body = if (it.isSuccessful) it.body?.string() else null
                body?.let { json ->
                    repository.jsonHelper.tryDeserialize(TCFConfig::class.java, json, true) as TCFConfig?
                }
            }
        } catch (e: IOException) {
            // The body broke off while read: like a failed request, the config goes on without it.
            Logger2.warn("TCF config response unreadable", e)
            null
        }
        onConfigLoaded(tcfConfig)
    }
}
