package io.privonor.wave.dsp.omsdk

import android.app.Activity
import com.iab.omid.library.adjoeio.adsession.AdSession
import com.iab.omid.library.adjoeio.adsession.CreativeType
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** S6: the Open Measurement sessions of shown DSP ads, as the OM SDK stand-in keeps them. */
@RunWith(RobolectricTestRunner::class)
class OmSessionTest {

    companion object {
        /** The SDK keeps the first backend's address for the whole class. */
        var backendStarted = false
    }

    private val listener = object : PrivonorAdsRewardedAdListener, PrivonorAdsInterstitialAdListener {
        override fun onAdDisplayed() = Unit
        override fun onAdClicked() = Unit
        override fun onAdClosed() = Unit
        override fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException) = throw exception
        override fun onUserRewarded(reward: PrivonorAdsReward) = Unit
    }

    @Before
    fun initialize() {
        TestHost.started.clear()
        if (!backendStarted) TestHost.startBackend().also { backendStarted = true }
        var done = false
        PrivonorAds.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() { done = true }
        })
        assertTrue(TestHost.settle { done })
        AdSession.clearCreatedSessions()
    }

    /** The screens share the SDK's one MRAID WebView: each test's screen is closed after it. */
    @After
    fun closeScreens() {
        TestHost.closeScreens()
    }

    private fun loadAndShow(rewarded: Boolean, token: String): Activity {
        TestHost.dspLoad(rewarded, token, token)
        if (!rewarded) assertTrue(TestHost.finishPage { Dependencies.mraidAdState.value.webView })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (rewarded) PrivonorAds.showRewardedAd(host, token, listener) else PrivonorAds.showInterstitialAd(host, token, listener)
        assertTrue(TestHost.settle { TestHost.started.lastOrNull() is WaveAdViewActivity })
        return TestHost.started.last()
    }

    /**
     * A VAST ad with a verification script opens a native video session, also when it is shown
     * before the OM script has been fetched; the video's events reach it and completion finishes it.
     */
    @Test
    fun vastAdHasNativeVideoSession() {
        // As before the script's download: the download at initialization is let end first.
        val script = Dependencies.omsdkJsProvider.value.jsResult
        assertTrue(TestHost.settle { script.get() != null })
        script.set(null)
        val screen = loadAndShow(true, "rewarded-om")
        val session = { AdSession.getCreatedSessions().firstOrNull { it.configuration.creativeType == CreativeType.VIDEO } }
        assertTrue(TestHost.settle { session()?.events?.contains("start") == true })
        // Robolectric's VideoView plays nothing: the test moves it through a 4 s video to its end.
        val player = screen.findViewById<VastPlayer>(R.id.video_player)!!
        shadowOf(player.videoView).setDuration(4000)
        for (position in 1000..4000 step 1000) {
            player.videoView.seekTo(position)
            assertTrue(TestHost.settle { player.progressBar.progress == position })
        }
        shadowOf(player.videoView).onCompletionListener.onCompletion(null)
        assertTrue(TestHost.settle { session()!!.isFinished })
        assertTrue(session()!!.isStarted)
        assertEquals(
            listOf("loaded", "impressionOccurred", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"),
            session()!!.events.filter { it != "resume" }.distinct()
        )
    }

    /** An MRAID (HTML) ad opens an HTML session with its load and impression. */
    @Test
    fun htmlAdHasHtmlSession() {
        loadAndShow(false, "interstitial")
        assertTrue(TestHost.settle { AdSession.getCreatedSessions().any { it.events.contains("impressionOccurred") } })
        val session = AdSession.getCreatedSessions().single()
        assertEquals(CreativeType.HTML_DISPLAY, session.configuration.creativeType)
        assertTrue(session.isStarted)
        assertEquals(listOf("loaded", "impressionOccurred"), session.events.distinct())
    }
}
