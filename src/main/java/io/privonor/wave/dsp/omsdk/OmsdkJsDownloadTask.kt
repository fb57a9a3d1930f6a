/*
 * Fetches the OM SDK script over HTTP and stores it, tagged Network, in the provider's jsResult.
 * If that fails, it stores the bundled copy instead.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger2

class OmsdkJsDownloadTask(private val provider: OmsdkJsProvider) : () -> Unit {
    override fun invoke() {
        try {
            // A null body falls back to loadLocalJs, which may itself store null.
            provider.jsResult.set(
                provider.httpCall
                    .get("https://cdn.example/omsdk-v1.js")
                    .body?.string()?.run { this to OmsdkJsSource.Network }
                    ?: provider.loadLocalJs()
            )
        } catch (e: Exception) {
            // Any exception from the request also stores the local script, then is logged and
            // reported.
            provider.jsResult.set(provider.loadLocalJs())
            Logger2.e("OMSDKjsProvider#onFailure: ")
            provider.sentry.sendWithDefaults("FAIL_RETRIEVE_OMSDK_JS", e)
        }
    }
}
