package io.privonor.wave.sdk.banner.ui

import android.app.Activity
import android.view.View
import android.webkit.WebView
import io.privonor.standin.StandInBackend
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorWave
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrivonorBannerLayoutTest {

    private val listener = TestHost.BannerEvents()
    private val events = listener.seen

    @Before
    fun start() {
        if (backend != null) return
        // The sample folder plus a copy of its banner that refreshes every second.
        folder = File(System.getProperty("java.io.tmpdir"), "banner-layout-test-${System.nanoTime()}")
        File("stubs/backend-data").copyRecursively(folder)
        File(folder, "ads/refresh.json").writeText(File(folder, "ads/banner.json").readText()
            .replace("\"banner_refresh_rate_seconds\": \"30\"", "\"banner_refresh_rate_seconds\": \"1\""))
        backend = TestHost.startBackend(folder)
        var ready = false
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorInitializationListener {
            override fun onInitializationCompleted() { ready = true }
        })
        assertTrue(TestHost.settle { ready })
    }

    /** A layout in the activity, its placement and size from XML attributes. */
    private fun layout(placementId: String): PrivonorBannerLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.placementId, placementId).addAttribute(R.attr.bannerSize, "banner").build()
        return PrivonorBannerLayout(activity, attrs).also { activity.setContentView(it) }
    }

    private fun PrivonorBannerLayout.banner() = if (childCount == 1) getChildAt(0) as? WebView else null

    /** The device's part: once the banner's markup is loaded, the page finishes. */
    private fun WebView.finishPage() = shadowOf(this).lastLoadDataWithBaseURL
        ?.let { shadowOf(this).webViewClient.onPageFinished(this, it.baseUrl); true } ?: false

    /** M4: load, show (the DSP banner WebView in the layout), hide, show again, destroy; without a placement id the load fails at once. */
    @Test
    fun loadShowHideDestroy() {
        val layout = layout("banner")
        PrivonorBannerLayout(layout.context).load(listener)
        assertTrue(events.removeAt(0).startsWith("failed: Make sure you set the placementId"))
        layout.load(listener)
        assertTrue(TestHost.settle { "loaded" in events })
        layout.show()
        assertTrue(TestHost.settle { layout.banner() != null })
        val banner = layout.banner()!!
        assertTrue(TestHost.settle { banner.finishPage() })
        assertTrue(TestHost.settle { "shown" in events })

        layout.hide()
        assertTrue(TestHost.settle { layout.visibility == View.INVISIBLE })
        layout.show()
        assertTrue(TestHost.settle { layout.visibility == View.VISIBLE })
        assertSame(banner, layout.banner())

        layout.destroy()
        assertTrue(TestHost.settle { "dismissed" in events })
        TestHost.settle(500)
        assertEquals(0, layout.childCount)
    }

    /**
     * The banner preloaded behind a shown one is cached; after destroy, the next load takes it from
     * the cache under the same ad id, and its show and billing are still reported once.
     */
    @Test
    fun cachedBannerIsReportedOnce() {
        val first = layout("banner")
        first.load(listener)
        assertTrue(TestHost.settle { "loaded" in events })
        first.show()
        assertTrue(TestHost.settle { events.count { it == "loaded" } == 2 }) // the next banner, preloaded
        first.destroy()
        assertTrue(TestHost.settle { "dismissed" in events })
        events.clear()
        val requests = backend!!.on("/ssp.service.v1.SSPService/RequestAd").size
        val billed = backend!!.on(BILLING).size

        val layout = layout("banner")
        layout.load(listener)
        assertTrue(TestHost.settle { "loaded" in events })
        assertEquals(requests, backend!!.on("/ssp.service.v1.SSPService/RequestAd").size)
        layout.show()
        assertTrue(TestHost.settle { layout.banner()?.finishPage() == true })
        assertTrue(TestHost.settle { "shown" in events && backend!!.on(BILLING).size > billed })
        TestHost.settle(500)
        assertEquals(1, events.count { it == "shown" })
        assertEquals(billed + 1, backend!!.on(BILLING).size)
        layout.destroy()
        assertTrue(TestHost.settle { "dismissed" in events })
    }

    /** M4 auto-refresh: after the served banner_refresh_rate_seconds (1 s here) a new banner replaces the shown one; stop and start it. */
    @Test
    fun refreshesAfterTheServedInterval() {
        val layout = layout("refresh")
        layout.load(listener)
        assertTrue(TestHost.settle { "loaded" in events })
        layout.show()
        assertTrue(TestHost.settle { layout.banner() != null })
        val first = layout.banner()
        assertTrue(TestHost.settle(5_000) { layout.banner().let { it != null && it !== first } })
        // Stopped, the shown banner stays; started again, it is replaced.
        layout.stopAutoRefresh()
        val second = layout.banner()
        TestHost.settle(2_500)
        assertSame(second, layout.banner())
        layout.startAutoRefresh()
        assertTrue(TestHost.settle(5_000) { layout.banner().let { it != null && it !== second } })
        layout.destroy()
        assertTrue(TestHost.settle { "dismissed" in events })
    }

    companion object {
        var backend: StandInBackend? = null
        lateinit var folder: File
        const val BILLING = "/billing_tracker.service.v1.BillingTrackerService/Notify"

        @AfterClass @JvmStatic
        fun stop() { backend?.stop(); folder.deleteRecursively() }
    }
}
