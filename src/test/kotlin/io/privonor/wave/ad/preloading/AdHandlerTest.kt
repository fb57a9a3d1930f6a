package io.privonor.wave.ad.preloading

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import io.privonor.standin.StandInBackend
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import io.privonor.wave.util.TcfConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files

/**
 * The rules of preloading and showing a placement through PrivonorWave (AdHandler), against the
 * stand-in serving the sample ads plus a few made here: one that expires after 3 s, one whose
 * wrapped VAST lies on a server that never answers. The SDK is initialised once for the class.
 */
@RunWith(RobolectricTestRunner::class)
class AdHandlerTest {

    companion object {
        lateinit var backend: StandInBackend

        /** Accepts connections and never answers. */
        val silent = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

        /** The sample folder plus ads/<name>.json made from the sample [from] with [edit]. */
        fun folder(): File {
            val dir = Files.createTempDirectory("standin").toFile()
            File("stubs/backend-data").copyRecursively(dir)
            fun ad(name: String, from: String, edit: (String) -> String) =
                File(dir, "ads/$name.json").writeText(edit(File(dir, "ads/$from.json").readText().replace("\"id\": \"$from\"", "\"id\": \"$name\"")))
            ad("cached", "interstitial") { it }
            ad("mismatch", "interstitial") { it }
            ad("expiring", "interstitial") { it.replace("\"exp\": 3600", "\"exp\": 3") }
            File(dir, "silent-wrapper.xml").writeText(
                "<VAST version=\"3.0\"><Ad id=\"silent\"><Wrapper><AdSystem>test</AdSystem><VASTAdTagURI>" +
                    "http://127.0.0.1:${silent.localPort}/vast.xml</VASTAdTagURI></Wrapper></Ad></VAST>"
            )
            ad("silent", "rewarded") { it.replace("rewarded-vast.xml", "silent-wrapper.xml") }
            return dir
        }
    }

    @Before
    fun initialize() {
        if (ServiceLocator.isInitialized()) return
        backend = TestHost.startBackend(folder())
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        assertTrue(TestHost.settle { ServiceLocator.isInitialized() && ServiceLocator.tcfRepository.value.tcfModel.get() != null })
    }

    private fun load(placement: String, rewarded: Boolean = false, millis: Long = 10_000): List<String> {
        val events = TestHost.WaveEvents()
        if (rewarded) PrivonorWave.loadRewardedAd(placement, events) else PrivonorWave.loadInterstitialAd(placement, events)
        TestHost.settle(millis) { events.seen.isNotEmpty() }
        return events.seen
    }

    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Shows the placement and, if the consent screen comes first, accepts there. */
    private fun show(placement: String, rewarded: Boolean = false): TestHost.WaveEvents {
        val events = TestHost.WaveEvents()
        TestHost.started.clear()
        if (rewarded) PrivonorWave.showRewardedAd(host, placement, events) else PrivonorWave.showInterstitialAd(host, placement, events)
        TestHost.settle(5000) { events.seen.isNotEmpty() || TestHost.started.isNotEmpty() }
        (TestHost.started.lastOrNull() as? TCFActivity)?.let { consent ->
            TestHost.settle { consent.findViewById<android.view.View>(R.id.accept)?.isShown == true }
            consent.findViewById<android.view.View>(R.id.accept)!!.performClick()
            TestHost.settle(5000) { events.seen.isNotEmpty() || TestHost.started.last() !is TCFActivity }
        }
        return events
    }

    /** A placement the backend does not know (the harmless mistake), or of the other ad type, fails the load. */
    @Test
    fun loadErrors() {
        assertEquals(listOf("error Error Loading Ad"), load("nosuch"))
        assertEquals(
            listOf("error Received placement type does not match the requested type: VIDEO_REWARDED"),
            load("mismatch", rewarded = true)
        )
    }

    /**
     * A loaded ad is kept: loading again answers at once, with no new ad request; so does the ad
     * stored for the placement when the SDK starts without it in memory (as in a new process).
     */
    @Test
    fun loadedAdIsReused() {
        assertEquals(listOf("complete cached"), load("cached"))
        assertEquals(listOf("complete cached"), load("cached", millis = 1000))
        ServiceLocator.preloadManager.value.placementStates.clear()
        assertEquals(listOf("complete cached"), load("cached"))
        assertEquals(1, backend.on("/ssp.service.v1.SSPService/RequestAd").count { it.summary.contains("placement=cached") })
    }

    /** Showing fails without a loaded ad, as the other ad type, and offline; the loaded ad stays. */
    @Test
    fun showErrors() {
        assertEquals(listOf("error Ad is not available"), show("interstitial").seen)
        assertEquals(listOf("complete interstitial"), load("interstitial"))
        assertEquals(
            listOf("error Invalid ad type requested for the placement. Expected: INTERSTITIAL"),
            show("interstitial", rewarded = true).seen
        )
        val connectivity = shadowOf(host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        assertEquals(listOf("error No Internet Connection"), show("interstitial").seen)
        connectivity.setActiveNetworkInfo(network)
        assertTrue(ServiceLocator.preloadManager.value.placementStates["interstitial"] is PreloadReady)
    }

    /**
     * A loaded ad is used only until it expires: loading again then requests a new ad, and showing
     * an expired one gives onAdExpired, then onError.
     */
    @Test
    fun expiredAd() {
        fun loadAndExpire() {
            assertEquals(listOf("complete expiring"), load("expiring"))
            val loaded = System.currentTimeMillis()
            TestHost.settle(5000) { System.currentTimeMillis() - loaded > 3100 }
        }
        loadAndExpire()
        loadAndExpire()
        assertEquals(2, backend.on("/ssp.service.v1.SSPService/RequestAd").count { it.summary.contains("placement=expiring") })
        val events = show("expiring")
        TestHost.settle(3000) { events.seen.size >= 2 }
        assertEquals(listOf("expired", "error Ad has expired"), events.seen)
        assertTrue(TestHost.started.none { it is WaveAdViewActivity })
    }

    /** The consent screen comes before the ad when consent is due (TCF applies, no TC string yet). */
    @Test
    fun consentScreenComesFirst() {
        ServiceLocator.tcfPresentation.value.repository.pref.prefs.edit().remove(TcfConstant.TCString.key).commit()
        assertEquals(listOf("complete interstitial"), load("interstitial"))
        TestHost.started.clear()
        PrivonorWave.showInterstitialAd(host, "interstitial", TestHost.WaveEvents())
        assertTrue(TestHost.settle { TestHost.started.isNotEmpty() })
        val consent = TestHost.started.single() as TCFActivity
        TestHost.settle { consent.findViewById<android.view.View>(R.id.accept)?.isShown == true }
        consent.findViewById<android.view.View>(R.id.accept)!!.performClick()
        assertTrue(TestHost.settle { TestHost.started.last() is WaveAdViewActivity })
        TestHost.started.last().finish()
        TestHost.settle(1000)
    }

    /** An adapter load with no answer (the wrapped VAST's server is silent) fails after the load timeout. */
    @Test
    fun loadTimesOut() {
        val start = System.currentTimeMillis()
        val seen = load("silent", rewarded = true, millis = 75_000)
        assertEquals(listOf("error ${AdapterAdLoadFailureException.Timeout.message}"), seen)
        assertTrue(System.currentTimeMillis() - start >= 60_000)
        assertNull(ServiceLocator.preloadManager.value.placementStates["silent"])
        silent.close() // frees the SDK's thread still waiting on it
    }
}
