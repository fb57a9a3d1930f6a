/*
 * Builds a new MainLooperExecutor on every call; nothing is cached.
 */
package io.privonor.wave.threading

internal object MainLooperExecutorFactory : () -> MainLooperExecutor {
    override fun invoke(): MainLooperExecutor {
        return MainLooperExecutor()
    }
}
