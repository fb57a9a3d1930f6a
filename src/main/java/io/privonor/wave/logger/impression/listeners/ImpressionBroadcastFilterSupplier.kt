/*
 * Supplies the impression broadcast filter string from MaxReflectionNames on every invocation.
 */
package io.privonor.wave.logger.impression.listeners

internal object ImpressionBroadcastFilterSupplier : () -> String {

    override fun invoke(): String {
        return MaxReflectionNames.IMPRESSION_BROADCAST_FILTER.value()
    }
}
