package io.privonor.wave.debug

import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.threading.uiExecutor

/**
 * Forwards a [ServerEnvironment] to the registered callback on the UI thread.
 */
internal class ChangeListenerDispatcher(
    private val callback: (Pair<String, String>) -> Unit,
) : (ServerEnvironment) -> Unit {
    /**
     * Never calls callback directly; each change gets its own reporter, handed to uiExecutor.
     */
    override fun invoke(environment: ServerEnvironment) {
        uiExecutor(UrlPairReporter(callback, environment))
    }
}
