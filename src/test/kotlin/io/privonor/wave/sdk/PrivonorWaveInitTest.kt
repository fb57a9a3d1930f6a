package io.privonor.wave.sdk

import android.app.Activity
import android.os.Looper
import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.userstats.DailyOpenCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** M1, B1, B4, M10/D8: PrivonorWave.initialize against the stand-in, and the config and daily-open rules. */
@RunWith(RobolectricTestRunner::class)
class PrivonorWaveInitTest {

    companion object {
        // The SDK's singletons outlive a test: one backend and one init for the class.
        var started: StandInBackend? = null
        val backend get() = started!!
        const val CONFIG = "/config.service.v1.ConfigService/RequestConfig"
        const val DAILY_OPEN = "/user_statistics.service.v1.UserStatisticsService/Log"
    }

    @Before
    fun initializeOnce() {
        if (started != null) return
        started = TestHost.startBackend()
        TestHost.metaData().putString("io.privonor.wave.sdk.hash", "testhash1") // no hash argument: the manifest's
        var completedOnMain = false
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), null, object : PrivonorInitializationListener {
            override fun onInitializationCompleted() { completedOnMain = Looper.myLooper() == Looper.getMainLooper() }
        })
        assertTrue(TestHost.settle { completedOnMain })
        Robolectric.buildActivity(Activity::class.java).setup() // the app's first screen (B4)
    }

    /** M1: init completes on the UI thread once the config was requested (with the manifest's hash) and applied; B1: no new request within 24 h. */
    @Test
    fun initCompletesWithConfigRequestedOnceWithinItsTtl() {
        val request = backend.on(CONFIG).single()
        assertEquals("testhash1", request.headers["x-privonor-sdk-hash"])
        assertEquals(listOf("1.3.4", "1.3.4"), listOf(PrivonorWave.getVersion(), PrivonorAds.getVersion()))

        val repository = ServiceLocator.configRepository.value
        repository.requestConfig(null) // fresh: returns before sending
        val prefs = ServiceLocator.dataStore.value
        prefs.putLong("io.privonor_LAST_UPDATE_OF_CONFIG", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        repository.requestConfig(7) // stale: sent, with the stored config version
        assertTrue(TestHost.settle { backend.on(CONFIG).any { it.summary.contains("version=7") } })
        assertEquals(2, backend.on(CONFIG).size)
    }

    /** B4: an activity brings the daily open; another check the same day sends none, one the next day does. */
    @Test
    fun dailyOpenIsSentOncePerDay() {
        assertTrue(TestHost.settle { backend.on(DAILY_OPEN).isNotEmpty() })
        val prefs = ServiceLocator.dataStore.value.preferences
        assertTrue(TestHost.settle { prefs.getLong("LAST_APP_OPEN_EVENT_TIME_KEY", 0L) > 0L })

        // Each check's time goes into the event's created_at, which tells the events apart.
        val check = DailyOpenCheck(ServiceLocator.appOpenEventService.value)
        check(1_000_000L) // same day: returns before sending
        prefs.edit().putLong("LAST_APP_OPEN_EVENT_TIME_KEY", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit()
        check(2_000_000L)
        val sentAt = { backend.on(DAILY_OPEN).map { (it.message as Event).created_at!!.seconds } }
        assertTrue(TestHost.settle { 2_000L in sentAt() })
        assertEquals(2, sentAt().size)
    }
}
