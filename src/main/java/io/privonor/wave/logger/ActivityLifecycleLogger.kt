/*
 * Hands each newly created activity to the activity tracker from inside the launch interceptor's
 * scope, and ignores every other lifecycle callback. Any throwable from tracking goes to the error
 * reporter on the CPU executor, so it never reaches the host's lifecycle dispatch.
 */
package io.privonor.wave.logger

import android.app.Activity
import io.privonor.wave.activity.ActivityTracker
import io.privonor.wave.internal.ActivityLifecycleListener
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.threading.cpuExecutor

internal class ActivityLifecycleLogger(
    private val launchInterceptor: LaunchInterceptor,
) : ActivityLifecycleListener {
    /**
     * Only runs after AdLoggerManager has added this listener, which happens once config enables
     * logging.
     */
    override fun onActivityCreated(activity: Activity) {
        launchInterceptor.run {
            try {
                ActivityTracker.track(activity)
            } catch (t: Throwable) {
                // Failures are only reported, never rethrown into the host app.
                cpuExecutor { sentryReport.sendWithDefaults("NATIVE_CODE_EXCEPTION", t, null) }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
