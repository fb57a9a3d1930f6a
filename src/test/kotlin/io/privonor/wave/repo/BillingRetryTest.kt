package io.privonor.wave.repo

import android.app.Activity
import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.programmatic.sdk.PrivonorAdImpression
import io.privonor.programmatic.sdk.PrivonorImpressionDataListener
import io.privonor.programmatic.sdk.PrivonorProgrammatic
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BillingRetryTest {


    /**
     * Read again on each access: the test expects one entry in this string set after the failed
     * send and none after the resend.
     */
    private val stored get() = ServiceLocator.dataStore.value.getStringSet("io.privonor.wave.BILLING_REQUEST", emptySet())

    /**
     * B3 (issue 5): the billing notify of an ad shown while the backend is down is stored, and the next start
     * of the billing repository (a new process builds a new one) sends it.
     */
    @Test
    fun failedBillingNotifyIsStoredAndSentOnTheNextStart() {
        val first = TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        // M8's programmatic side: an impression is reported once its billing notify went through.
        val impressions = mutableListOf<PrivonorAdImpression>()
        PrivonorProgrammatic.setImpressionDataListener(object : PrivonorImpressionDataListener {
            override fun onImpression(impression: PrivonorAdImpression) { impressions += impression }
        })
        val events = TestHost.WaveEvents()
        PrivonorWave.loadInterstitialAd("interstitial", events)
        assertTrue(TestHost.settle { "complete interstitial" in events.seen })
        // The ad is already loaded, so the show still works, but the billing call made on
        // impression cannot reach a backend.
        first.stop()
        PrivonorWave.showInterstitialAd(Robolectric.buildActivity(Activity::class.java).setup().get(), "interstitial", events)
        // The consent the served TCF config asks for comes first: the user accepts.
        TestHost.settle { TestHost.started.lastOrNull().let { it is TCFActivity || it is WaveAdViewActivity } }
        (TestHost.started.last() as? TCFActivity)?.binding?.accept?.performClick()
        assertTrue(TestHost.settle { TestHost.started.lastOrNull() is WaveAdViewActivity })
        val screen = TestHost.started.last()
        // Robolectric's WebViews load nothing, so onPageFinished is called by hand on every
        // WebView of the screen; this lets the shown ad report its impression.
        TestHost.webViews(screen.window.decorView).forEach { w -> shadowOf(w).webViewClient?.onPageFinished(w, "about:blank") }
        // A long limit, as the notify has to fail against the stopped backend before it is stored.
        assertTrue(TestHost.settle(30_000) { stored.size == 1 })
        // The failed notify must not have produced an impression.
        assertTrue(impressions.isEmpty())

        val second = StandInBackend.start(File("stubs/backend-data"), first.port)
        try {
            val old = ServiceLocator.billingRepository.value
            // This new repository takes the place of the one a new process would build; sharing
            // the data store is what lets start() find the stored request.
            BillingRepository(
                RuntimeEnvironment.getApplication(), old.trackingParameterProvider, old.billingTrackerServiceClient,
                old.sentryReport, ServiceLocator.dataStore.value, old.adStateNotifier, old.headers, ServiceLocator.jsonHelper.value
            ).start()
            assertTrue(TestHost.settle { second.on("/billing_tracker.service.v1.BillingTrackerService/Notify").isNotEmpty() })
            // single() also fails if the stored request went out more than once.
            val sent = second.on("/billing_tracker.service.v1.BillingTrackerService/Notify").single().message as NotifyRequest
            assertEquals("interstitial", sent.tracking.placement?.id)
            assertTrue(TestHost.settle { stored.isEmpty() && impressions.isNotEmpty() })
            assertEquals(listOf("interstitial" to 1.5), impressions.map { it.placementId to it.revenue })
        } finally {
            second.stop()
        }
    }
}
