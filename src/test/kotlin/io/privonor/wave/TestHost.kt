package io.privonor.wave

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.webkit.WebView
import io.privonor.standin.Received
import org.junit.Assert.assertTrue
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.standin.StandInBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The host's part in tests, as the example app plays it: the stand-in backend on a free loopback
 * port, named in the app's manifest meta-data (io.privonor.wave.server.url) before the SDK reads
 * it, and a main thread that runs until a condition holds, starting each activity the SDK asks for.
 */
object TestHost {

    /** Starts the stand-in with the sample folder and points the app's manifest setting at it. */
    fun startBackend(folder: File = File("stubs/backend-data")): StandInBackend {
        val backend = StandInBackend.start(folder, 0)
        metaData().putString("io.privonor.wave.server.url", backend.baseUrl)
        return backend
    }

    /** The app's manifest meta-data, as the SDK will read it. */
    fun metaData() = RuntimeEnvironment.getApplication().let { app ->
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .let { it.metaData ?: android.os.Bundle().also { b -> it.metaData = b } }
    }

    /** Activities started by the SDK and built here, newest last. */
    val started = mutableListOf<Activity>()
    private val controllers = mutableListOf<ActivityController<Activity>>()

    /**
     * Runs the main thread until [done] holds (true) or [millis] pass (false); activities the SDK
     * starts are created and resumed, and the finishing ones destroyed, as the system would.
     */
    fun settle(millis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null }?.let { intent -> // a browser intent (no component) is left to the system
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                started += Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get()
            }
            // A finishing activity is paused, stopped and destroyed, as the system would.
            controllers.filter { it.get().isFinishing }.forEach { controllers -= it; it.pause().stop().destroy() }
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /**
     * Robolectric's WebView runs no page: once the WebView [webView] gives has been handed a page
     * (loadDataWithBaseURL), its client is told that the page finished, as a device's would.
     */
    fun finishPage(webView: () -> WebView?): Boolean =
        settle { webView()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null } && webView()!!.let {
            shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadDataWithBaseURL.baseUrl); true
        }

    /** The requests the stand-in received on [path] (a gRPC method path or an HTTP path prefix). */
    /** Records a mediation ad's load and show callbacks: "complete <placement>", "error <message>", "show", "rewarded <amount>"… */
    class WaveEvents : PrivonorAdListener, PrivonorRewardedAdShowListener {
        val seen = mutableListOf<String>()
        override fun onComplete(placementId: String) { seen += "complete $placementId" }
        override fun onError(exception: Exception) { seen += "error ${exception.message}" }
        override fun onShow() { seen += "show" }
        override fun onClose() { seen += "close" }
        override fun onAdExpired() { seen += "expired" }
        override fun onAdRewarded(amount: Float) { seen += "rewarded $amount" }
    }

    /** Records a banner's callbacks: "loaded", "shown", "failed: <message>", "dismissed". */
    class BannerEvents : PrivonorBannerAdListener {
        val seen = mutableListOf<String>()
        override fun onBannerAdLoaded() { seen += "loaded" }
        override fun onBannerAdShown() { seen += "shown" }
        override fun onBannerAdLoadFailed(exception: Exception) { seen += "failed: ${exception.message}" }
        override fun onBannerAdDismissed() { seen += "dismissed" }
    }

    /** Loads a DSP ad from its token and waits until it is loaded; a load failure is thrown. */
    fun dspLoad(rewarded: Boolean, token: String, placement: String) {
        var loaded = false
        val listener = object : PrivonorAdsAdLoadListener {
            override fun onAdLoaded() { loaded = true }
            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) = throw exception
        }
        if (rewarded) PrivonorAds.loadRewardedAdFromToken(token, placement, listener)
        else PrivonorAds.loadInterstitialAdFromToken(token, placement, listener)
        assertTrue(settle { loaded })
    }

    /** Finishes every activity started here and waits until all are destroyed. */
    fun closeScreens() {
        started.forEach { it.finish() }
        assertTrue(settle { started.all { it.isDestroyed } })
    }

    /** The WebViews in [view]'s tree. */
    fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun StandInBackend.on(path: String): List<Received> = received.toList().filter { it.path.startsWith(path) }
}
