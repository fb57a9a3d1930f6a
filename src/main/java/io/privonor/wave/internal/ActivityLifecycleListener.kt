package io.privonor.wave.internal

import android.app.Activity

/**
 * What SDK parts hear of the host app's activities, through [ActivityLifecycleNotifier].
 */
interface ActivityLifecycleListener {
    fun onActivityCreated(activity: Activity)
    fun onActivityStarted(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityStopped(activity: Activity)
    fun onActivityDestroyed(activity: Activity)
}
