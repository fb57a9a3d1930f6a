package io.privonor.wave.dsp.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.ad.AdType
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.adapter.banner.DspBannerAdapter
import io.privonor.wave.dsp.adapter.interstitial.WaveInterstitialAdapter
import io.privonor.wave.dsp.adapter.rewarded.WaveRewardedAdapter
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The DSP as a mediation network: PrivonorWave initialises its adapters, and a placement's preload
 * and show run through the interstitial and rewarded adapters into WaveAdViewActivity, against the
 * stand-in's sample ads. The SDK is initialised once for the class.
 */
@RunWith(RobolectricTestRunner::class)
class DspAdapterTest {

    @Before
    fun initialize() {
        if (ServiceLocator.isInitialized()) return
        TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        assertTrue(TestHost.settle { ServiceLocator.isInitialized() && ServiceLocator.tcfRepository.value.tcfModel.get() != null })
    }

    private fun adapter(type: AdType) = ServiceLocator.adapterState.getAdapter(AdapterManifest.PRIVONOR, type)

    /** Loads the placement, shows it (accepting on the consent screen if it comes first) and returns the ad screen. */
    private fun loadAndShow(placement: String, events: TestHost.WaveEvents): WaveAdViewActivity {
        if (placement == "rewarded") PrivonorWave.loadRewardedAd(placement, events) else PrivonorWave.loadInterstitialAd(placement, events)
        assertTrue(TestHost.settle { events.seen.isNotEmpty() })
        assertEquals(listOf("complete $placement"), events.seen)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TestHost.started.clear()
        if (placement == "rewarded") PrivonorWave.showRewardedAd(host, placement, events) else PrivonorWave.showInterstitialAd(host, placement, events)
        assertTrue(TestHost.settle { TestHost.started.isNotEmpty() })
        (TestHost.started.last() as? TCFActivity)?.let { consent ->
            TestHost.settle { consent.findViewById<View>(R.id.accept)?.isShown == true }
            consent.findViewById<View>(R.id.accept)!!.performClick()
            assertTrue(TestHost.settle { TestHost.started.last() is WaveAdViewActivity })
        }
        return TestHost.started.last() as WaveAdViewActivity
    }

    /** A1: the banner, interstitial and rewarded adapters are registered under the DSP's id. */
    @Test
    fun registersAdapters() {
        assertTrue(adapter(AdType.BANNER) is DspBannerAdapter)
        assertTrue(adapter(AdType.INTERSTITIAL) is WaveInterstitialAdapter)
        assertTrue(adapter(AdType.VIDEO_REWARDED) is WaveRewardedAdapter)
    }

    /** A3, M2, M3: an interstitial is loaded, shown (MRAID page), closed by the ad and released. */
    @Test
    fun interstitial() {
        val events = TestHost.WaveEvents()
        val screen = loadAndShow("interstitial", events)
        assertEquals("MRAID", screen.intent.getStringExtra("adViewType"))
        val id = screen.intent.getStringExtra("adId")!!
        assertTrue(adapter(AdType.INTERSTITIAL)!!.isAdAvailable(id))
        // The device finishes the ad's page; the ad then closes itself.
        val page = Dependencies.mraidAdState.value.webView!!
        assertTrue(TestHost.finishPage { page })
        assertTrue(TestHost.settle { "show" in events.seen })
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "mraid://close")
        assertTrue(TestHost.settle { "close" in events.seen })
        assertEquals(listOf("complete interstitial", "show", "close"), events.seen)
        assertFalse(adapter(AdType.INTERSTITIAL)!!.isAdAvailable(id))
    }

    /** A4: a rewarded video watched and closed gives the placement's reward before onClose. */
    @Test
    fun rewarded() {
        val events = TestHost.WaveEvents()
        val screen = loadAndShow("rewarded", events)
        assertEquals("VAST", screen.intent.getStringExtra("adViewType"))
        assertTrue(TestHost.settle { "show" in events.seen })
        // The device plays the video to its end; the user closes it, then the end card after its 3 s.
        val player = screen.findViewById<VastPlayer>(R.id.video_player)!!
        shadowOf(player.videoView).setDuration(1000)
        player.videoView.seekTo(1000)
        shadowOf(player.videoView).onCompletionListener.onCompletion(null)
        val close = screen.findViewById<View>(R.id.close)!!
        assertTrue(TestHost.settle { close.isShown })
        close.performClick()
        assertTrue(TestHost.settle { screen.findViewById<View>(R.id.countdown_close)!!.isShown })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertTrue(TestHost.settle { close.isShown })
        close.performClick()
        assertTrue(TestHost.settle { "close" in events.seen })
        assertEquals(listOf("complete rewarded", "show", "rewarded 10.0", "close"), events.seen)
    }
}
