package io.privonor.wave.debug

import io.privonor.wave.internal.ServerEnvironment

/**
 * Registers the callback for environment changes and reports the current
 * environment right away.
 */
internal class ListenerRegistration(
    private val callback: (Pair<String, String>) -> Unit,
) : () -> Unit {
    /**
     * Registers before reporting the current value; every invoke adds another dispatcher, so
     * repeated calls duplicate later callbacks.
     */
    override fun invoke() {
        val dispatcher = ChangeListenerDispatcher(callback)
        ServerEnvironment.changeListeners.add(dispatcher)
        dispatcher(ServerEnvironment.current)
    }
}
