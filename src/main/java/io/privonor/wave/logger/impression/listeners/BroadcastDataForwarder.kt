package io.privonor.wave.logger.impression.listeners

/**
 * Passes the map found at index 1 of the intercepted call arguments on to [handler].
 */
internal class BroadcastDataForwarder(
    private val handler: (Map<String, Any?>) -> Unit,
    private val args: Array<out Any?>,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Throws ClassCastException unless index 1 holds a Map. Key and value types go unchecked.
        handler(args[1] as Map<String, Any?>)
    }
}
