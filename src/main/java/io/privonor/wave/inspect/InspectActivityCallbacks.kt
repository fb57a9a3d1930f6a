/*
 * Keeps InspectManager.currentActivity in step with listener calls: onActivityCreated stores the
 * given activity, and onActivityResumed clears it only while that same instance is still stored.
 */
package io.privonor.wave.inspect

import android.app.Activity
import io.privonor.wave.internal.ActivityLifecycleListener

internal class InspectActivityCallbacks(private val inspector: InspectManager) :
    ActivityLifecycleListener {
    override fun onActivityCreated(activity: Activity) {
        inspector.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Checking identity first means a different activity stored in the meantime is not erased.
        if (inspector.currentActivity == activity) {
            inspector.currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
