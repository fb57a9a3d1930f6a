/*
 * Loads the impression data listener class by name; Class.forName throws ClassNotFoundException
 * when it is absent.
 */
package io.privonor.wave.logger.impression.listeners

internal object ImpressionDataListenerClassLoader : () -> Class<*> {

    override fun invoke(): Class<*> {
        return Class.forName(IronSourceReflectionNames.IMPRESSION_DATA_LISTENER_CLASS_NAME.value())
    }
}
