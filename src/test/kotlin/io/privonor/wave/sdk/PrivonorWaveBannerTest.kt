package io.privonor.wave.sdk

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import io.privonor.wave.TestHost
import io.privonor.wave.sdk.banner.PrivonorBannerPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrivonorWaveBannerTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh listener and an
     * empty event list.
     */
    private val listener = TestHost.BannerEvents()
    private val events = listener.seen

    @Before
    fun start() {
        // The flag lives in the companion, so it survives the per-test instances; later tests
        // reuse the running backend and the initialized SDK.
        if (started) return
        started = true
        TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        assertTrue(TestHost.settle { io.privonor.wave.di.ServiceLocator.isInitialized() })
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The frame the SDK added to the activity's content for its banner, if any. */
    private fun Activity.bannerFrame(): FrameLayout? = findViewById<ViewGroup>(android.R.id.content)!!.let { content ->
        (0 until content.childCount).map { content.getChildAt(it) }
            .firstOrNull { it is FrameLayout && it.childCount == 1 && it.getChildAt(0) is WebView } as FrameLayout?
    }

    /** M5: a banner at the TOP of an activity in its own frame; hidden, shown again (the same banner), destroyed. */
    @Test
    fun showHideDestroyWithoutLayout() {
        val activity = activity()
        val config = PrivonorBannerConfig(bannerPosition = PrivonorBannerPosition.TOP)
        PrivonorWave.showBanner(activity, "banner", config, listener)
        assertTrue(TestHost.settle { activity.bannerFrame() != null })
        assertTrue("loaded" in events)
        val frame = activity.bannerFrame()!!
        val banner = frame.getChildAt(0)
        // TOP is expected to place the frame at the top, centred horizontally.
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (frame.layoutParams as FrameLayout.LayoutParams).gravity)

        PrivonorWave.hideBanner("banner")
        // Hiding keeps the frame in the content view and only makes it invisible.
        assertTrue(TestHost.settle { frame.visibility == View.INVISIBLE })
        PrivonorWave.showBanner(activity, "banner", config, listener)
        assertTrue(TestHost.settle { frame.visibility == View.VISIBLE })
        // The second showBanner for the same placement brings back the same WebView instead of
        // loading a new banner.
        assertSame(banner, frame.getChildAt(0))

        PrivonorWave.destroyBanner("banner")
        assertTrue(TestHost.settle { "dismissed" in events })
        // Destroying removes the frame from the activity's content as well.
        assertTrue(TestHost.settle { activity.bannerFrame() == null })
    }

    /** A response of another ad type (the stand-in serves an interstitial here) is not loaded: the placement fails and goes. */
    @Test
    fun wrongAdTypeIsNotLoaded() {
        val activity = activity()
        PrivonorWave.showBanner(activity, "interstitial", PrivonorBannerConfig(), listener)
        assertTrue(TestHost.settle { "dismissed" in events })
        // The first recorded event must be the type-mismatch failure; it is also passed as the
        // assertion message.
        assertTrue(events.first(), events.first().startsWith("failed: Received placement type does not match"))
        // Waits half a second so that a frame added late would still be caught by the check below.
        TestHost.settle(500)
        assertNull(activity.bannerFrame())
    }

    companion object {
        var started = false
    }
}
