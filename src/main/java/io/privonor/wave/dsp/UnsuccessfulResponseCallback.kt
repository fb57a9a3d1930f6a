package io.privonor.wave.dsp

import java.io.IOException
import okhttp3.Response

/**
 * Turns a non-successful HTTP response into an IOException that carries its status code and passes
 * it to onFailure.
 */
internal class UnsuccessfulResponseCallback(
    private val onFailure: (Exception) -> Unit,
    private val response: Response
) : () -> Unit {
    override fun invoke() {
        onFailure(IOException("Unsuccessful response code received: ${response.code}"))
    }
}
