package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** M1's harmless mistake: no SDK hash, neither given nor in the manifest. */
@RunWith(RobolectricTestRunner::class)
class PrivonorWaveMissingHashTest {

    @Test
    fun missingHashIsReportedAndInitGoesOn() {
        val backend = TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup()
        // The later init steps still run: the daily open goes out (after the config step).
        assertTrue(TestHost.settle { backend.on("/user_statistics.service.v1.UserStatisticsService/Log").isNotEmpty() })
        assertTrue(ShadowLog.getLogsForTag("PrivonorWave").any { it.msg.startsWith("Missing Sdk Hash") })
        assertTrue(backend.on("/config.service.v1.ConfigService/RequestConfig").isEmpty())
        backend.stop()
    }
}
