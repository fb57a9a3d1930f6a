package io.privonor.wave

import android.app.Activity

/**
 * The screenshot of the shown ad for inspect events, taken by the SDK's native part
 * (libPrivonorWave). Without the library the call throws, and InspectManager sends the event
 * with an empty screenshot.
 */
object ActivityCaptureUtil {
    object ActivityTracker {
        @JvmStatic
        external fun capture(activity: Activity): ByteArray
    }
}
