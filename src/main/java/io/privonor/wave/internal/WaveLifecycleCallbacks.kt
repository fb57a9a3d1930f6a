package io.privonor.wave.internal

import android.app.Activity

internal class WaveLifecycleCallbacks(private val registrar: WaveLifecycleRegistrar) :
    ActivityLifecycleListener {
    override fun onActivityCreated(activity: Activity) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    /**
     * The value is set before callbacks run, so they see the new time. They are then cleared, so
     * each waiting callback fires once.
     */
    override fun onActivityStopped(activity: Activity) {
        // Store the current time and notify the callbacks waiting for it
        val now = System.currentTimeMillis()
        val timestamp = registrar.waveLifecycle.activityTimestamp
        timestamp.value = now
        timestamp.callbacks.forEach { it(now) }
        timestamp.callbacks.clear()
    }

    /**
     * Same update as onActivityStopped, so either event notifies the waiting callbacks.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Store the current time and notify the callbacks waiting for it
        val now = System.currentTimeMillis()
        val timestamp = registrar.waveLifecycle.activityTimestamp
        timestamp.value = now
        timestamp.callbacks.forEach { it(now) }
        timestamp.callbacks.clear()
    }
}
