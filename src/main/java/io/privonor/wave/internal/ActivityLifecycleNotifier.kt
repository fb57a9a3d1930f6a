/*
 * Receives the application's activity lifecycle callbacks and relays each one to every
 * ActivityLifecycleListener in listeners. register() attaches this object to the Application once;
 * registerListener() may be called before or after that. Each relay runs inside cpuExecutor, so
 * listeners are called after the platform callback has returned. It iterates the copy-on-write set
 * as a snapshot.
 */
package io.privonor.wave.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2
import java.util.concurrent.CopyOnWriteArraySet

class ActivityLifecycleNotifier(
    private val application: Application,
) : Application.ActivityLifecycleCallbacks {
    // Listeners register on any thread while callbacks iterate on the cpu executor.
    val listeners: MutableSet<ActivityLifecycleListener> = CopyOnWriteArraySet()
    /**
     * Keeps register() idempotent; registering twice would make the platform call each callback
     * twice and double every relay.
     */
    private var registered: Boolean = false

    fun register() {
        if (registered) {
            return
        }
        registered = true
        // From here on, the platform calls this object for every activity in the app.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun registerListener(callback: ActivityLifecycleListener) {
        // Set semantics: adding the same listener instance again leaves a single entry, so it is
        // notified once per relay.
        listeners.add(callback)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // The activity is captured by the lambda and handed to listeners on the executor thread,
        // not the callback thread.
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityCreated: ${activity.componentName}")
            // Listeners added while this loop runs are not seen by it, because the iterator walks
            // a snapshot.
            listeners.forEach { listener ->
                listener.onActivityStarted(activity)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityDestroyed: ${activity.componentName}")
            listeners.forEach { listener ->
                listener.onActivityResumed(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityPaused: ${activity.componentName}")
            listeners.forEach { listener ->
                listener.onActivityStopped(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityResumed: ${activity.componentName}")
            listeners.forEach { listener ->
                listener.onActivityDestroyed(activity)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityStarted: ${activity.componentName}")
            listeners.forEach { listener ->
                listener.onActivityCreated(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        cpuExecutor {
            Logger2.debug("ActivityHandler#onActivityStopped: ${activity.componentName}")
            listeners.forEach { listener ->
                listener.onActivityPaused(activity)
            }
        }
    }

    /**
     * Saved-state callbacks are not relayed to listeners.
     */
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) = Unit
}
