package io.privonor.wave.sentry

import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.sentry.model.SentryResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B6 error reports and M9 crash capture, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportTest {

    companion object {
        var started: StandInBackend? = null
        val backend get() = started!!
        /** What the app's own crash handler, set before the SDK's, was handed. */
        val handedOn = mutableListOf<Throwable>()
    }

    @Before
    fun initializeOnce() {
        if (started != null) return
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        started = TestHost.startBackend()
        var done = false
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash2", object : PrivonorInitializationListener {
            override fun onInitializationCompleted() { done = true }
        })
        assertTrue(TestHost.settle { done })
    }

    private fun reports(key: String) =
        backend.on("/frontend-error/v0/sentry/stacktraces/").filter { it.summary.startsWith("$key ") }

    private fun frames(className: String) = arrayOf(StackTraceElement(className, "run", "F.kt", 1))

    /** A report goes out as Sentry JSON with its headers; the same one again, or any while the backend turned reports off, does not. */
    @Test
    fun reportIsSentOnceAndNotWhileSwitchedOff() {
        val error = RuntimeException("test failure")
        ServiceLocator.sentryClient.captureException("TEST_REPORT", error, null, mapOf("extra.key" to "extra value"))
        assertTrue(TestHost.settle { reports("TEST_REPORT").isNotEmpty() })
        val sent = reports("TEST_REPORT").single()
        val body = String(sent.body)
        assertTrue(body, body.contains("\"level\":\"error\"") && body.contains("\"extra.key\":\"extra value\"") && body.contains("test failure"))
        assertEquals("testhash2", sent.headers["x-privonor-sdk-hash"])
        for (name in listOf("sdk-version", "err-message-hash", "user-id", "android-version")) {
            assertFalse(name, sent.headers["x-privonor-$name"].isNullOrEmpty())
        }

        // Once the backend's answer cached the report's hash, the same report is held back.
        val hashKey = "io.privonor.wave.SENTRY_HASH_" + sent.path.substringAfterLast('/')
        assertTrue(TestHost.settle { ServiceLocator.dataStore.value.preferences.contains(hashKey) })
        val reporter = ServiceLocator.sentryManager.value
        reporter.sendReport(ErrorReport("TEST_REPORT", error, SentryLevel.ERROR, emptyMap()))
        // The backend's switch (its last answer) turned off: nothing goes out.
        reporter.sentryResponse = SentryResponse(enabled = false, ttlSeconds = 3600)
        reporter.sendReport(ErrorReport("WHILE_OFF", RuntimeException("off"), SentryLevel.ERROR, emptyMap()))
        reporter.sentryResponse = null
        reporter.sendReport(ErrorReport("AFTER", RuntimeException("after"), SentryLevel.ERROR, emptyMap()))
        assertTrue(TestHost.settle { reports("AFTER").isNotEmpty() })
        assertEquals(1, reports("TEST_REPORT").size)
        assertTrue(reports("WHILE_OFF").isEmpty())
    }

    /** M9: a crash with an SDK frame in its causes is reported as FATAL; every crash goes on to the app's handler. */
    @Test
    fun crashWithSdkFrameIsReportedAndHandedOn() {
        val appCrash = IllegalStateException("app crash").apply { stackTrace = frames("com.example.App") }
        val sdkCrash = IllegalStateException("sdk crash", RuntimeException("in the sdk").apply {
            stackTrace = frames("io.privonor.wave.sdk.PrivonorWave")
        }).apply { stackTrace = frames("com.example.App") }
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        handler.uncaughtException(Thread.currentThread(), appCrash)
        handler.uncaughtException(Thread.currentThread(), sdkCrash)
        assertEquals(listOf(appCrash, sdkCrash), handedOn)
        assertTrue(TestHost.settle { reports("UNCAUGHT_EXCEPTION").isNotEmpty() })
        val body = String(reports("UNCAUGHT_EXCEPTION").single().body)
        assertTrue(body, body.contains("\"level\":\"fatal\"") && body.contains("sdk crash") && !body.contains("app crash"))
    }
}
