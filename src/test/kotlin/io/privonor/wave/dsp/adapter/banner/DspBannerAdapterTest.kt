package io.privonor.wave.dsp.adapter.banner

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.squareup.wire.WireJsonAdapterFactory
import io.privonor.wave.TestHost
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.ext.toLoadConfiguration
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.banner.PrivonorBannerSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DspBannerAdapterTest {

    /**
     * Holds the shown, click and failure callbacks in arrival order; onAdLoaded is kept out, so
     * the final check compares only these.
     */
    private val events = mutableListOf<String>()
    /**
     * Set by onAdLoaded; the test polls it to know the load has finished.
     */
    private var view: View? = null
    private val listener = object : MediationAdLoadListener.Banner {
        override fun onAdLoaded(view: View) { this@DspBannerAdapterTest.view = view }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdShown() { events += "shown" }
        override fun onCustomEvent(label: String, trackingUrls: List<String>, extras: Map<String, String>) = Unit
        override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) { events += "failed: ${exception.message}" }
    }

    /**
     * A2: the banner WebView is built from the response in the load extras and loads its markup
     * once attached; the finished page counts as shown, a navigation as a click; after destroy the
     * ad is gone and its WebView reports nothing more. Extras without a response fail the load.
     */
    @Test
    fun loadShowClickDestroy() {
        TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        // Waits for the adapter registries to be filled, because getAdapter below reads them.
        assertTrue(TestHost.settle { ServiceLocator.isInitialized() && ServiceLocator.adapterState.registries.isNotEmpty() })
        val adapter = ServiceLocator.adapterState.getAdapter(AdapterManifest.PRIVONOR, AdType.BANNER) as DspBannerAdapter
        // The placeholders become inline markup with a link and a tracking base, so the markup can
        // be found in the loaded data and the link's URL navigated to.
        val json = File("stubs/backend-data/ads/banner.json").readText()
            .replace("{{file:banner.html}}", "<a href='https://landing.example/'>banner-markup</a>")
            .replace("{{base}}", "https://track.example")
        val response = Moshi.Builder().add(WireJsonAdapterFactory()).build()
            .adapter(RequestAdResponse::class.java).fromJson(json)!!
        // The resulting extras carry the response, which is the input loadAd reads.
        val config = response.toLoadConfiguration(PrivonorBannerSize.BANNER, false) as MediationAdLoadConfiguration.Banner
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        adapter.loadAd("ad-1", config, activity, listener)
        assertTrue(TestHost.settle { view != null })
        assertTrue(adapter.isAdAvailable("ad-1"))
        val webView = view as WebView
        // No loadDataWithBaseURL is expected before this attach; the next settle waits for it.
        activity.setContentView(webView)
        assertTrue(TestHost.settle { shadowOf(webView).lastLoadDataWithBaseURL != null })
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("banner-markup"))

        val client = shadowOf(webView).webViewClient
        // Robolectric runs no page, so its finish is reported by calling the client with the base
        // URL just loaded.
        client.onPageFinished(webView, shadowOf(webView).lastLoadDataWithBaseURL.baseUrl)
        assertTrue(TestHost.settle { "shown" in events })
        client.shouldOverrideUrlLoading(webView, "https://landing.example/")
        assertTrue(TestHost.settle { "clicked" in events })

        adapter.destroy("ad-1")
        assertFalse(adapter.isAdAvailable("ad-1"))
        // A finish after destroy must add nothing; the short settle gives any late callback time
        // to arrive before the list is compared.
        client.onPageFinished(webView, "https://landing.example/")
        TestHost.settle(500)
        assertEquals(listOf("shown", "clicked"), events)

        // The failure is expected at once, with no settle, because the empty extras hold no
        // response.
        adapter.loadAd("ad-2", MediationAdLoadConfiguration.Banner(emptyMap(), false, null), activity, listener)
        assertEquals("failed: Could not read ad response from load config extras", events.last())
    }
}
