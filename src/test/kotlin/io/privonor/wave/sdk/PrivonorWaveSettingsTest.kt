package io.privonor.wave.sdk

import android.os.Looper
import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.debug.DebugSettings
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.PrivacyPreference
import io.privonor.wave.logger.ActivityLifecycleLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * What the app sets reaches the backend: its privacy choices and user data in each ad request
 * (M6, M7), the server-environment listener (O2) and the ad logger the config enables (B7). The
 * SDK is initialised once for the class.
 */
@RunWith(RobolectricTestRunner::class)
class PrivonorWaveSettingsTest {

    companion object {
        var backend: StandInBackend? = null
    }

    private val backend get() = Companion.backend!!

    @Before
    fun initialize() {
        if (Companion.backend != null) return
        Companion.backend = TestHost.startBackend()
        var completed = false
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash", object : PrivonorInitializationListener {
            override fun onInitializationCompleted() { completed = true }
        })
        assertTrue(TestHost.settle { completed })
    }

    private class Events : PrivonorAdListener {
        val seen = mutableListOf<String>()
        override fun onComplete(placementId: String) { seen += "complete" }
        override fun onError(exception: Exception) { seen += "error $exception" }
    }

    /**
     * M6, M7 and the user data setters (issue 13, issue 5's consent and privacy fields): what the
     * app set before a request is in that request, and the adapters are told the privacy choices.
     */
    @Test
    fun settingsReachTheAdRequest() {
        // The mediation adapters' privacy listeners are told each change.
        val told = java.util.concurrent.CopyOnWriteArrayList<PrivacyPreference>()
        ServiceLocator.privacyNotifier.value.listeners.add { told += it }
        PrivonorWave.setDoNotSell(true)
        PrivonorWave.setCOPPA(true)
        PrivonorWave.setHasUserConsent(false)
        PrivonorWave.setUAParameters(UserAcquisitionParameters("network-1", "channel-1", "sub-1", Date(1_700_000_000_000)))
        PrivonorWave.setExternalUserId("app-user-7")
        PrivonorWave.setUserYearOfBirth(1990)
        PrivonorWave.setUserGender("f")
        PrivonorWave.setWrapper("unity", "2.1")
        val events = Events()
        PrivonorWave.loadRewardedAd("rewarded", events)
        assertTrue(TestHost.settle { events.seen.isNotEmpty() })
        assertTrue(TestHost.settle { PrivacyPreference(true, true, false) in told })
        val request = backend.on("/ssp.service.v1.SSPService/RequestAd").last().message as RequestAdRequest
        assertEquals(true, request.consent?.do_not_sell)
        assertEquals(true, request.consent?.coppa)
        assertEquals(false, request.consent?.has_user_consent)
        assertEquals(listOf("network-1", "channel-1", "sub-1"), request.ua?.let { listOf(it.network, it.channel, it.sub_id) })
        assertEquals(1_700_000_000L, request.ua?.installed_at?.seconds)
        val user = request.bid_request.user!!
        assertEquals(listOf("app-user-7", 1990, "f"), listOf(user.ext?.external_user_id, user.yob, user.gender))
        assertEquals("unity" to "2.1", request.wrapper?.let { it.name to it.version })
    }

    /** O2: the server-environment listener hears the backend the SDK was pointed at, on the main thread. */
    @Test
    fun serverEnvironmentListenerHearsTheBackend() {
        var heard: Pair<Pair<String, String>, Boolean>? = null
        DebugSettings.addServerEnvironmentListener { heard = it to (Looper.myLooper() == Looper.getMainLooper()) }
        assertTrue(TestHost.settle { heard != null })
        assertEquals(("manifest" to backend.baseUrl) to true, heard)
    }

    /**
     * B7: the served config enables the ad logger, which then watches each new activity; the
     * networks it looks for stay hidden, so it finds none and logs no external event.
     */
    @Test
    fun adLoggerStartsWhenConfigEnablesIt() {
        val watched = ServiceLocator.loggerService.value.launchInterceptor.activityLifecycleNotifier.listeners
        assertTrue(TestHost.settle { watched.any { it is ActivityLifecycleLogger } })
        assertTrue(backend.on("/external_events.service.v3.ExternalEventsService/LogEvent").isEmpty())
    }
}
