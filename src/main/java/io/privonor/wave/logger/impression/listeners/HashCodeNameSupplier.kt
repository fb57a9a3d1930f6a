/*
 * Supplies the hash code method name from IronSourceReflectionNames each time it is invoked.
 */
package io.privonor.wave.logger.impression.listeners

internal object HashCodeNameSupplier : () -> String {

    override fun invoke(): String {
        return IronSourceReflectionNames.HASHCODE_METHOD_NAME.value()
    }
}
