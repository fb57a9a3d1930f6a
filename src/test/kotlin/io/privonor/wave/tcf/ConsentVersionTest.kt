package io.privonor.wave.tcf

import android.app.Activity
import com.iabtcf.encoder.TCStringEncoder
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class ConsentVersionTest {

    /**
     * Only load completions and errors from either listener are recorded, so a list holding just
     * "loaded" also means no show error occurred.
     */
    private val events = mutableListOf<String>()
    private val load = object : PrivonorAdListener {
        override fun onComplete(placementId: String) { events += "loaded" }
        override fun onError(exception: Exception) { events += "load error $exception" }
    }
    private val show = object : PrivonorAdShowListener {
        override fun onShow() {}
        override fun onClose() {}
        override fun onError(exception: Exception) { events += "show error $exception" }
        override fun onAdExpired() {}
    }

    /**
     * C5 and the gate before an ad: a choice stored under config version 0 is restored on init and
     * sent with the ad request; the served config (version 1, its TCF JSON fetched from config_url)
     * asks again before the ad is shown, the ad follows the choice, and the next ad asks no more.
     */
    @Test
    fun newConfigVersionAsksAgainBeforeTheAd() {
        val app = RuntimeEnvironment.getApplication()
        // The earlier choice is a TCF v2 string built with the IAB encoder, with purpose 2
        // consented.
        val earlier = TCStringEncoder.newBuilder().version(2).created(Instant.now()).lastUpdated(Instant.now()).cmpId(409)
            .consentScreen(1).consentLanguage("EN").vendorListVersion(1).tcfPolicyVersion(4).publisherCC("DE").addPurposesConsent(2).encode()
        // Written before initialize so the SDK reads them at startup; the stored version 0 differs
        // from the served one, which sets needsUpdatedConsentScreen.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
            .putString("IABTCF_TCString", earlier).putInt("io.privonor_CURRENT_CONFIG_VERSION", 0).commit()
        val backend = TestHost.startBackend()
        PrivonorWave.initialize(app, "testhash")
        val repository = ServiceLocator.tcfRepository.value
        // Init runs asynchronously; tcfConfig appears only after the TCF JSON was fetched, and the
        // next line checks it was fetched once.
        assertTrue(TestHost.settle { repository.tcfModel.get()?.tcfConfig != null })
        assertEquals(1, backend.on("/files/tcf-config.json").size)
        assertTrue(repository.needsUpdatedConsentScreen.get())

        PrivonorWave.loadInterstitialAd("interstitial", load)
        assertTrue(TestHost.settle { events == listOf("loaded") })
        // single() also proves the load sent exactly one ad request.
        assertEquals(earlier, (backend.on("/ssp.service.v1.SSPService/RequestAd").single().message as RequestAdRequest).consent?.tc)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivonorWave.showInterstitialAd(host, "interstitial", show)
        assertTrue(TestHost.settle { TestHost.started.lastOrNull() is TCFActivity })
        val purposes = repository.tcfModel.get()!!.tcfConfig!!.gvl.purposes
        // The screen starts from the earlier choice: of the three served purposes only the second
        // is on, matching purpose 2 in the seeded string.
        assertTrue(TestHost.settle { purposes.values.map { it.consent } == listOf(false, true, false) })
        // While the consent screen waits, the show listener has reported no error.
        assertEquals(listOf("loaded"), events)
        (TestHost.started.last() as TCFActivity).binding.accept.performClick()
        // Accepting stores a new TC string and clears the flag before the ad activity starts.
        assertTrue(TestHost.settle { TestHost.started.last() is WaveAdViewActivity })
        assertFalse(repository.needsUpdatedConsentScreen.get())
        assertNotEquals(earlier, repository.pref.prefs.getString("IABTCF_TCString", null))

        // The events are cleared so the second load is checked on its own.
        TestHost.started.last().finish()
        events.clear()
        PrivonorWave.loadInterstitialAd("interstitial", load)
        assertTrue(TestHost.settle { events == listOf("loaded") })
        PrivonorWave.showInterstitialAd(host, "interstitial", show)
        assertTrue(TestHost.settle { TestHost.started.count { it is WaveAdViewActivity } == 2 })
        // Only one consent screen across both shows: the second ad goes straight to
        // WaveAdViewActivity.
        assertEquals(1, TestHost.started.count { it is TCFActivity })
    }
}
