package io.privonor.wave.activity

import android.app.Activity

/**
 * Entry point into the SDK's native part (libPrivonorWave, loaded by di/NativeLibraryLoader),
 * which watches the activity for the ad logger. Without the library the call throws
 * UnsatisfiedLinkError, which ActivityLifecycleLogger reports as NATIVE_CODE_EXCEPTION.
 */
object ActivityTracker {
    @JvmStatic
    external fun track(activity: Activity)
}
