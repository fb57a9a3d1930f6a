/*
 * Supplies the hide broadcast filter string from MaxReflectionNames on every invocation.
 */
package io.privonor.wave.logger.impression.listeners

internal object HideBroadcastFilterSupplier : () -> String {

    override fun invoke(): String {
        return MaxReflectionNames.HIDE_BROADCAST_FILTER.value()
    }
}
