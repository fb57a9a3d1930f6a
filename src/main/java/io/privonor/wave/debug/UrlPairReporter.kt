package io.privonor.wave.debug

import io.privonor.wave.internal.ServerEnvironment

/**
 * Passes the name and URL of [source] to [callback] as a pair.
 */
internal class UrlPairReporter(
    private val callback: (Pair<String, String>) -> Unit,
    private val source: ServerEnvironment,
) : () -> Unit {
    /**
     * name and url are read when this runs, not when the reporter is built.
     */
    override fun invoke() {
        callback(source.name to source.url)
    }
}
