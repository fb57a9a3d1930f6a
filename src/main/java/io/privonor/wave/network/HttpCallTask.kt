/*
 * Runs an OkHttp request synchronously on the invoking thread with the holder's lazily built
 * client, then posts the Response or IOException to cpuExecutor; onSuccess must close the
 * Response.
 */
package io.privonor.wave.network

import io.privonor.wave.threading.cpuExecutor

import java.io.IOException

import okhttp3.Request
import okhttp3.Response

internal class HttpCallTask(
    private val clientHolder: HttpCaller,
    private val request: Request,
    private val onSuccess: (Response) -> Unit,
    private val onError: (IOException) -> Unit
) : () -> Unit {

    override fun invoke() {
        try {
            clientHolder.lazyOkHttpClient.value.newCall(request).execute().also {
                cpuExecutor { onSuccess(it) }
            }
        } catch (ex: IOException) {
            ex.also { cpuExecutor { onError(it) } }
        }
    }
}
