package io.privonor.wave.internal

import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.internal.init.WaveInitializationStage

/**
 * What init and the host app's activity cycle have reached, and who waits for it: the remote
 * config, the init stages, and the time of the last activity stop (the session start).
 */
class WaveLifecycle {
    /** A value and the callbacks that wait for it; they run once, when it is first set. */
    class Pending<T> {
        @Volatile
        var value: T? = null
        val callbacks = mutableListOf<(T) -> Unit>()
        val pendingActions get() = callbacks
    }

    /** The config once its request ended (null after a failure); isSet tells the two apart. */
    class ConfigHolder {
        @Volatile
        var value: Config? = null
        @Volatile
        var isSet = false
        val listeners = mutableListOf<(Config?) -> Unit>()
    }

    inner class InitTracker {
        private val done = mutableSetOf<WaveInitializationStage>()
        internal val completedActions = mutableListOf<() -> Unit>()

        val isCompleted get() = synchronized(this) { done.size == WaveInitializationStage.entries.size }

        fun markCompleted(stage: WaveInitializationStage) {
            val actions = synchronized(this) {
                done.add(stage)
                if (done.size < WaveInitializationStage.entries.size) return
                completedActions.toList().also { completedActions.clear() }
            }
            actions.forEach { it() }
        }

        /** Runs [listener] with the config as soon as there is one (see [onConfigAvailable]). */
        fun onReady(listener: (Config?) -> Unit) = onConfigAvailable(listener)
    }

    val configHolder = ConfigHolder()
    val initTracker = InitTracker()
    val activityTimestamp = Pending<Long>()

    /** The DSP and mediation init read the session start under these names. */
    val sessionStart get() = activityTimestamp
    val startTime get() = activityTimestamp

    fun onConfigAvailable(listener: (Config?) -> Unit) {
        val config = synchronized(configHolder) {
            if (!configHolder.isSet) {
                configHolder.listeners.add(listener)
                return
            }
            configHolder.value
        }
        listener(config)
    }

    companion object {
        /** Runs [action] once init is complete: now if it already is, else when the last stage ends. */
        fun on(lifecycle: WaveLifecycle, action: () -> Unit) {
            val tracker = lifecycle.initTracker
            synchronized(tracker) {
                if (!tracker.isCompleted) {
                    tracker.completedActions.add(action)
                    return
                }
            }
            action()
        }
    }
}
