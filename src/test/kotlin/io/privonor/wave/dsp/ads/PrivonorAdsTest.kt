package io.privonor.wave.dsp.ads

import android.os.Looper
import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.dsp.di.Dependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64
import java.util.zip.GZIPInputStream

/** PrivonorAds against the stand-in: initialized once for the class, as SDK state is shared. */
@RunWith(RobolectricTestRunner::class)
class PrivonorAdsTest {

    companion object {
        var started: StandInBackend? = null
        var completedOn: Thread? = null
    }

    @Before
    fun initialize() {
        if (started != null) return
        started = TestHost.startBackend()
        PrivonorAds.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() { completedOn = Thread.currentThread() }
        })
        assertTrue(TestHost.settle { completedOn != null })
    }

    private class Load : PrivonorAdsAdLoadListener {
        val seen = mutableListOf<String>()
        override fun onAdLoaded() { seen += "loaded" }
        override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) { seen += exception.javaClass.simpleName }
    }

    private val backend get() = started!!

    private fun getAdmTokens() = backend.on("/ssp.service.v1.SSPService/GetAdm").map { (it.message as GetAdmRequest).adm }

    /** D1: the setup runs in the background (config requested), completion comes on the UI thread, a repeat at once. */
    @Test
    fun initializeCompletesOnUiThreadAndOnce() {
        assertEquals(Looper.getMainLooper().thread, completedOn)
        assertTrue(TestHost.settle { backend.on("/config.service.v1.ConfigService/RequestConfig").isNotEmpty() })
        var again = false
        PrivonorAds.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() { again = true }
        })
        assertTrue(again)
    }

    /** D2, D7, D8: the token is the gzipped, URL-safe Base64 RequestAdRequest with the privacy settings and SDK version. */
    @Test
    fun bidTokenCarriesRequestAndPrivacy() {
        PrivonorAds.setDoNotSell(true)
        PrivonorAds.setCOPPA(false)
        PrivonorAds.setHasUserConsent(true)
        val stored = Dependencies.adsTargeting.value
        assertTrue(TestHost.settle { stored.isRestricted == true && stored.isChildDirected == false && stored.hasConsent == true })
        var token: String? = null
        PrivonorAds.getBidToken { token = it }
        assertTrue(TestHost.settle { token != null })
        val request = RequestAdRequest.ADAPTER.decode(GZIPInputStream(Base64.getUrlDecoder().decode(token!!).inputStream()).readBytes())
        assertEquals(listOf(true, false, true), request.consent!!.run { listOf(do_not_sell, coppa, has_user_consent) })
        assertEquals("testhash", request.sdk!!.app_id)
        assertEquals(PrivonorAds.getVersion(), request.sdk.sdk_version)
    }

    /** D3: an MRAID interstitial fetched by its token (SSPService/GetAdm) and preloaded. */
    @Test
    fun loadsInterstitialFromToken() {
        val load = Load()
        PrivonorAds.loadInterstitialAdFromToken("interstitial", "interstitial", load)
        assertTrue(TestHost.settle { load.seen.isNotEmpty() })
        assertEquals(listOf("loaded"), load.seen)
        assertEquals(1, getAdmTokens().count { it == "interstitial" })
    }

    /** D4: a VAST rewarded ad fetched by its token and parsed. */
    @Test
    fun loadsRewardedFromToken() {
        val load = Load()
        PrivonorAds.loadRewardedAdFromToken("rewarded", "rewarded", load)
        assertTrue(TestHost.settle { load.seen.isNotEmpty() })
        assertEquals(listOf("loaded"), load.seen)
    }

    /** A VAST wrapper's VASTAdTagURI is fetched and the inline ad it names is loaded. */
    @Test
    fun followsVastWrapper() {
        val load = Load()
        PrivonorAds.loadRewardedAdFromToken("rewarded-wrapper", "wrapped", load)
        assertTrue(TestHost.settle { load.seen.isNotEmpty() })
        assertEquals(listOf("loaded"), load.seen)
        assertEquals(1, backend.on("/files/rewarded-vast.xml").size)
    }

    /**
     * A token of another ad type fails with AdTypeMismatch, a VAST without media with LoadError, an
     * unknown token, after 3 retries, with RetrievalError.
     */
    @Test
    fun loadFailures() {
        val mismatch = Load()
        PrivonorAds.loadInterstitialAdFromToken("rewarded", "mismatch", mismatch)
        val noMedia = Load()
        PrivonorAds.loadRewardedAdFromToken("rewarded-no-media", "no-media", noMedia)
        val unknown = Load()
        PrivonorAds.loadInterstitialAdFromToken("no-such-token", "unknown", unknown)
        assertTrue(TestHost.settle(20_000) { unknown.seen.isNotEmpty() })
        assertEquals(listOf("AdTypeMismatch"), mismatch.seen)
        assertEquals(listOf("LoadError"), noMedia.seen)
        assertEquals(listOf("RetrievalError"), unknown.seen)
        assertEquals(4, getAdmTokens().count { it == "no-such-token" })
    }
}
