package io.privonor.wave.sdk

import android.app.Activity
import android.webkit.WebView
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.tcf.ui.TCFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a shown ad reports: its billing notify, event tracking, inspect event and impression data
 * (B2, B3, B5, M8). One test: the SDK follows the activities of the Application it was initialised
 * with, which Robolectric renews for each test.
 */
@RunWith(RobolectricTestRunner::class)
class PrivonorWaveImpressionTest {


    /**
     * M8, B3, B2, B5: a shown ad is billed once, reported once to the impression listener, its
     * events tracked, and (a video placement) inspected with an empty screenshot.
     */
    @Test
    fun shownAdIsBilledAndReportedOnce() {
        val backend = TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        val impressions = mutableListOf<PrivonorAdImpression>()
        PrivonorWave.setImpressionDataListener(object : PrivonorImpressionDataListener {
            override fun onImpression(impression: PrivonorAdImpression) { impressions += impression }
        })
        val events = TestHost.WaveEvents()
        PrivonorWave.loadInterstitialAd("interstitial", events)
        assertTrue(TestHost.settle { "complete interstitial" in events.seen })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivonorWave.showInterstitialAd(host, "interstitial", events)
        // The consent the served TCF config asks for comes first: the user accepts.
        TestHost.settle { TestHost.started.lastOrNull().let { it is TCFActivity || it is WaveAdViewActivity } }
        (TestHost.started.last() as? TCFActivity)?.binding?.accept?.performClick()
        assertTrue(TestHost.settle { TestHost.started.lastOrNull() is WaveAdViewActivity })
        val screen = TestHost.started.last()
        // The device's WebView finishes loading the ad's page, once the SDK has seen the screen start.
        assertTrue(TestHost.settle { ServiceLocator.inspectManager.value.currentActivity === screen })
        TestHost.webViews(screen.window.decorView).forEach { w -> shadowOf(w).webViewClient?.onPageFinished(w, "about:blank") }
        assertTrue(TestHost.settle { impressions.isNotEmpty() })
        TestHost.settle(2000)
        assertEquals(1, impressions.size)
        assertEquals(PrivonorAdImpression(impressions[0].userId, "interstitial", "VIDEO_INTERSTITIAL", "standin", 1.5), impressions[0])
        val billing = backend.on("/billing_tracker.service.v1.BillingTrackerService/Notify")
        assertEquals(1, billing.size)
        assertEquals(1.5, (billing[0].message as NotifyRequest).billing?.price)
        val tracked = backend.on("/event_tracker.service.v1.EventTrackerService/Notify").map { (it.message as TrackRequest).event }
        assertTrue(tracked.containsAll(listOf(TrackRequest.EventName.SHOW, TrackRequest.EventName.START)))
        val inspect = backend.on("/inspect.service.v1.InspectService/LogEvent")
        assertEquals(0, (inspect.single().message as InspectEvent).payload.size)
    }
}
