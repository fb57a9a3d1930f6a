/*
 * Loads the impression data class by name; Class.forName throws ClassNotFoundException when it is
 * absent.
 */
package io.privonor.wave.logger.impression.listeners

internal object ImpressionDataClassLoader : () -> Class<*> {

    override fun invoke(): Class<*> {
        return Class.forName(IronSourceReflectionNames.IMPRESSION_DATA_CLASS_NAME.value())
    }
}
