package io.privonor.wave.dsp.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidClickBridge
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView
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
import java.time.Duration

/** Showing loaded ads full screen through PrivonorAds (D5, D6) and what the ad screen does (S1-S4). */
@RunWith(RobolectricTestRunner::class)
class PrivonorAdsShowTest {

    /** Every callback of one show, in order. */
    private class Events : PrivonorAdsInterstitialAdListener, PrivonorAdsRewardedAdListener {
        val seen = mutableListOf<String>()
        override fun onAdDisplayed() { seen += "displayed" }
        override fun onAdClicked() { seen += "clicked" }
        override fun onAdClosed() { seen += "closed" }
        override fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException) { seen += exception.javaClass.simpleName }
        override fun onUserRewarded(reward: PrivonorAdsReward) { seen += "rewarded $reward" }
    }

    companion object {
        /** The SDK keeps the first backend's address for the whole class. */
        val backend by lazy { TestHost.startBackend() }
    }

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun initialize() {
        TestHost.started.clear()
        backend
        var done = false
        PrivonorAds.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() { done = true }
        })
        assertTrue(TestHost.settle { done })
    }

    /** The screens share the SDK's one MRAID WebView: each test's screen is closed after it. */
    @After
    fun closeScreens() {
        TestHost.closeScreens()
    }


    private fun screen(): Activity {
        assertTrue(TestHost.settle { TestHost.started.lastOrNull() is WaveAdViewActivity })
        return TestHost.started.last()
    }

    /**
     * Moves the clock, which the screen's timers read, on by [millis], once the timer has ticked
     * (the countdown shows): the skip and close buttons count from that first tick.
     */
    private fun advance(screen: Activity, millis: Long) {
        assertTrue(TestHost.settle { screen.findViewById<View>(R.id.countdown_close)!!.visibility == View.VISIBLE })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** A navigation of the MRAID page, as its script makes it. */
    private fun nav(url: String) = Dependencies.mraidAdState.value.webView!!.let {
        shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, url)
    }

    /** D5, S1, S4: the MRAID interstitial is shown, tracked, clicked through and closed. */
    @Test
    fun interstitialShowsAndCloses() {
        TestHost.dspLoad(false, "interstitial", "interstitial")
        assertTrue(TestHost.finishPage { Dependencies.mraidAdState.value.webView })
        val events = Events()
        PrivonorAds.showInterstitialAd(host, "interstitial", events)
        assertEquals("MRAID", screen().intent.getStringExtra("adViewType"))
        assertTrue(TestHost.settle { "displayed" in events.seen })
        assertTrue(TestHost.settle {
            backend.on("/track/imp").isNotEmpty() && backend.on("/s2s_wrapper.service.v1.S2SWrapperService/View").isNotEmpty()
        })
        nav("mraid://open?url=https%3A%2F%2Flanding.example%2F")
        assertTrue(TestHost.settle { "clicked" in events.seen && backend.on("/s2s_wrapper.service.v1.S2SWrapperService/Click").isNotEmpty() })
        nav("mraid://close")
        assertTrue(TestHost.settle { "closed" in events.seen })
        assertEquals(listOf("displayed", "clicked", "closed"), events.seen)
    }

    /**
     * S2: a video interstitial's install button (after 2 s) clicks through, its skip button shows
     * only after the ad's 5 s, and skipping is tracked and leads to the companion end card.
     */
    @Test
    fun videoInterstitialClicksAndSkips() {
        TestHost.dspLoad(false, "interstitial-vast", "interstitial-vast")
        val events = Events()
        PrivonorAds.showInterstitialAd(host, "interstitial-vast", events)
        val screen = screen()
        val skip = screen.findViewById<View>(R.id.skip_video)!!
        val install = screen.findViewById<View>(R.id.video_install_button_container)!!
        val countdown = screen.findViewById<CountDownView>(R.id.countdown_close)!!
        advance(screen, 4000)
        assertTrue(TestHost.settle { countdown.progressBar!!.progress >= 4000 && install.visibility == View.VISIBLE })
        assertEquals(View.GONE, skip.visibility)
        install.performClick()
        assertTrue(TestHost.settle { "clicked" in events.seen && backend.on("/s2s_wrapper.service.v1.S2SWrapperService/Click").isNotEmpty() })
        advance(screen, 1500)
        assertTrue(TestHost.settle { skip.visibility == View.VISIBLE })
        skip.performClick()
        assertTrue(TestHost.settle { backend.on("/event_tracker.service.v1.EventTrackerService/Notify").any { it.summary.startsWith("event=SKIP") } })
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.video_player)!!.visibility)
    }

    /**
     * D6, S2, S3: the rewarded video (no skip button) plays to its end with its quartiles tracked,
     * the companion end card follows, and closing grants the reward once.
     */
    @Test
    fun rewardedPlaysAndRewardsOnce() {
        TestHost.dspLoad(true, "rewarded", "rewarded")
        val events = Events()
        PrivonorAds.showRewardedAd(host, "rewarded", events)
        val screen = screen()
        assertEquals("VAST", screen.intent.getStringExtra("adViewType"))
        assertTrue(TestHost.settle { "displayed" in events.seen })

        // Robolectric's VideoView plays nothing: the test moves it through a 4 s video to its end.
        val player = screen.findViewById<VastPlayer>(R.id.video_player)!!
        shadowOf(player.videoView).setDuration(4000)
        for (position in 1000..4000 step 1000) {
            player.videoView.seekTo(position)
            assertTrue(TestHost.settle { player.progressBar.progress == position })
        }
        shadowOf(player.videoView).onCompletionListener.onCompletion(null)
        val tracked = { backend.on("/event_tracker.service.v1.EventTrackerService/Notify").map { it.summary.substringBefore(" ") } }
        assertTrue(TestHost.settle { "event=COMPLETE" in tracked() })
        assertTrue(tracked().containsAll(listOf("event=FIRST_QUARTILE", "event=MIDPOINT", "event=THIRD_QUARTILE")))

        // The close button moves on to the companion end card, whose own close button ends the ad.
        val close = screen.findViewById<View>(R.id.close)!!
        assertTrue(TestHost.settle { close.visibility == View.VISIBLE })
        close.performClick()
        assertTrue(TestHost.settle { close.visibility == View.GONE })
        advance(screen, 3500)
        assertTrue(TestHost.settle { close.visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.skip_video)!!.visibility)
        close.performClick()
        assertTrue(TestHost.settle { "closed" in events.seen })
        assertEquals(listOf("displayed", "rewarded PrivonorAdsReward(amount=10.0, currency=coins)", "closed"), events.seen)
    }

    /**
     * S3: an ad with an install prompt loads it into the prompt's WebView and shows it as the end
     * card when the ad's close button is pressed; the prompt's click is the ad's click.
     */
    @Test
    fun installPromptEndCard() {
        TestHost.dspLoad(false, "interstitial-prompt", "interstitial-prompt")
        assertTrue(TestHost.settle { Dependencies.adStore.value.ads.values.any { it.prompt != null } })
        assertTrue(TestHost.finishPage { Dependencies.mraidAdState.value.webView })
        val events = Events()
        PrivonorAds.showInterstitialAd(host, "interstitial-prompt", events)
        val screen = screen()
        val prompt = screen.findViewById<WebView>(R.id.install_prompt)!!
        assertTrue(TestHost.settle { shadowOf(prompt).lastLoadedUrl?.endsWith("install-prompt.html") == true })
        val close = screen.findViewById<View>(R.id.close)!!
        advance(screen, 11_000)
        assertTrue(TestHost.settle { close.visibility == View.VISIBLE })
        close.performClick()
        assertTrue(TestHost.settle { prompt.visibility == View.VISIBLE })
        (shadowOf(prompt).getJavascriptInterface("Privonor") as MraidClickBridge).onClick("https://landing.example/")
        assertTrue(TestHost.settle { "clicked" in events.seen })
        advance(screen, 6000)
        assertTrue(TestHost.settle { close.visibility == View.VISIBLE })
        close.performClick()
        assertTrue(TestHost.settle { "closed" in events.seen })
    }

    /** Show with nothing loaded gives NotAvailable; an expired ad gives AdExpired. */
    @Test
    fun showFailures() {
        val events = Events()
        PrivonorAds.showInterstitialAd(host, "nothing-loaded", events)
        TestHost.dspLoad(false, "interstitial", "soon-expired")
        Dependencies.adManager.value.pendingAds.computeIfPresent("soon-expired") { _, ad -> ad.copy(createdAt = 0) }
        PrivonorAds.showInterstitialAd(host, "soon-expired", events)
        assertTrue(TestHost.settle { events.seen.size == 2 })
        assertEquals(listOf("NotAvailable", "AdExpired"), events.seen)
    }
}
