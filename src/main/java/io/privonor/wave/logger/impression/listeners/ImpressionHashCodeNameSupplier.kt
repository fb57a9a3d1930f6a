/*
 * Supplies the hash code method name from MaxReflectionNames on every invocation.
 */
package io.privonor.wave.logger.impression.listeners

internal object ImpressionHashCodeNameSupplier : () -> String {

    override fun invoke(): String {
        return MaxReflectionNames.HASHCODE_METHOD_NAME.value()
    }
}
