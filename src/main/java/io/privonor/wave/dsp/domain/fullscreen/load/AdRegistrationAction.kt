/*
 * Registers a loaded full screen ad in the loader's in-memory map, tries to persist it as JSON,
 * and tells the listener to prepare. If the bid response carries an install prompt, it then
 * downloads the prompt's template on the I/O executor. The download's success handler looks the ad
 * up again by the constructor's adId, so the prompt is attached only if an ad is stored under that
 * key when the download finishes.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import android.util.Log
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.MediaDownloadTask
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.InstallPromptModel
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.sentry.reportMessage
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.util.Logger2

/**
 * Registers a new full screen ad and notifies the client.
 */
class AdRegistrationAction(
    private val adLoader: FullscreenAdLoader,
    private val callback: FullscreenLoadListener,
    private val adId: String,
    private val response: RequestAdResponse
) : (FullscreenAd) -> Unit {
    override fun invoke(ad: FullscreenAd) {
        Logger2.log("Registering a new full screen ad. Id: ${ad.id}")
        // The ad is stored in memory before the persistence attempt, so a failing write still
        // leaves it registered.
        adLoader.adsHolder.ads[ad.id] = ad
        try {
            // The key joins the parts with underscores; an ad id of "42" gives "PRIVONOR_DSP_AD_42".
            adLoader.adsHolder.prefsStore.putJson(
                listOf("PRIVONOR_DSP_AD", ad.id).joinToString("_"),
                ad,
                FullscreenAd::class.java
            )
        } catch (e: Exception) {
            // Persisting the ad is optional; failures are only reported
            Logger2.log("tryOptional WARNING", Log.INFO)
            // The report goes through the service locator only once the locator is initialized;
            // otherwise only an error log is written.
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentry.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
        // prepare is called whether or not persisting succeeded, and before any install prompt
        // download starts.
        callback.prepare()
        // The safe-call chain yields null at any missing extension level, and then no download
        // starts. Because the task runs asynchronously, the prompt may be attached after the
        // listener has already been told to prepare.
        response.bid_response.ext?.privonor_ext?.install_prompt?.let { prompt ->
            ioExecutor(
                MediaDownloadTask(
                    url = prompt.template_url,
                    manager = adLoader.privonorFileDownloader,
                    onSuccess = {
                        val model = InstallPromptModel(prompt.template_url, it, prompt.params.orEmpty())
                        adLoader.adsHolder.ads[adId]?.prompt = model
                    },
                    onFailure = {
                        adLoader.sentry.reportMessage(
                            "FAIL_DOWNLOAD_SECOND_ENDCARD_TEMPLATE",
                            it,
                            additionalData = mapOf(
                                "placement.id" to response.placement.id,
                                "placement.type" to response.placement.type.toString(),
                                "res.auctionId" to response.bid_response.id,
                                "bidder.name" to response.bid_response.bidder.name
                            )
                        )
                    }
                )
            )
        }
    }
}
