package io.privonor.wave.dsp

import com.iab.omid.library.adjoeio.Omid
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.ClickSender
import io.privonor.wave.dsp.domain.ShowTracker
import io.privonor.wave.dsp.domain.fullscreen.show.TrackingUrlHandler
import io.privonor.wave.dsp.omsdk.BannerReadyHandler
import io.privonor.wave.dsp.omsdk.CustomEventHandler
import io.privonor.wave.dsp.omsdk.ImpressionHandler
import io.privonor.wave.dsp.omsdk.OmidActivateTask
import io.privonor.wave.dsp.omsdk.OmsdkJsDownloadTask
import io.privonor.wave.dsp.omsdk.OmsdkJsSource
import io.privonor.wave.dsp.omsdk.PauseEventHandler
import io.privonor.wave.dsp.omsdk.ResumeEventHandler
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor

/**
 * Runs the ad module's one-time setup. It adds the fullscreen ad adapters to the shared JSON
 * registry and prunes stale cached media. It then registers tracking, click and OMSDK handlers on
 * the state notifiers. Finally it starts OMSDK activation on the UI executor and the OMSDK JS
 * download on the IO executor. The setup depends on the Dependencies values it reads.
 */
internal class DspInitializer {
    private var initialized: Boolean = false

    fun initialize() {
        // Without this guard, a second call would add every handler again, so each show, click or
        // OMSDK event would be handled twice.
        if (initialized) return
        initialized = true

        val jsonHelper = Dependencies.jsonHelper.value
        // Rebuild the JSON adapter registry with the fullscreen ad adapters added
        val moshi = jsonHelper.json
        // A builder with the present factories, less Moshi's built-in ones, in their order.
        val builder = moshi.newBuilder()
        // The configurer must add its adapters to the builder before build, or the new registry
        // would lack the fullscreen ad adapters.
        FullscreenAdJsonConfigurer.invoke(builder)
        // Replacing jsonHelper.json means only code that reads json after this point sees the
        // fullscreen adapters.
        jsonHelper.json = builder.build()

        val mediaCacheManager = Dependencies.mediaCacheManager.value
        // MediaCacheManager itself limits this prune to once per calendar day, so repeated
        // startups do not rescan the cache.
        mediaCacheManager.removeStaleFiles()

        val showDeps = Dependencies.fullscreenShowDependencies.value
        showDeps.dspAdStateNotifier.showActions += TrackingUrlHandler(showDeps)

        val dspSvc = Dependencies.dspServices.value
        dspSvc.adStateNotifier.showActions += ShowTracker(dspSvc)
        dspSvc.adStateNotifier.clickActions += ClickSender(dspSvc)

        val omSessionManager = Dependencies.omSessionManager.value
        // Activate OMSDK on the UI thread if it is not active yet
        if (!Omid.isActive()) {
            // The activation is posted rather than run inline, so OMSDK may still be inactive when
            // initialize returns.
            uiExecutor(OmidActivateTask(omSessionManager))
        }
        val jsProvider = omSessionManager.jsProvider
        // The JS download starts when no result is stored yet (null) or when the stored script did
        // not come from the network.
        if (jsProvider.jsResult.get()?.second != OmsdkJsSource.Network) {
            ioExecutor(OmsdkJsDownloadTask(jsProvider))
        }
        omSessionManager.dspAdStateNotifier.showActions += ImpressionHandler(
            omSessionManager
        )
        omSessionManager.dspAdStateNotifier.customEventActions += CustomEventHandler(
            omSessionManager
        )
        omSessionManager.dspAdStateNotifier.pauseActions += PauseEventHandler(
            omSessionManager
        )
        omSessionManager.dspAdStateNotifier.resumeActions += ResumeEventHandler(
            omSessionManager
        )
        omSessionManager.adStateNotifier.completionListeners += BannerReadyHandler(
            omSessionManager
        )
    }
}
