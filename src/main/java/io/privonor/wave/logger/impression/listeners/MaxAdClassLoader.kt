/*
 * Loads the MaxAd class by name; Class.forName throws ClassNotFoundException when it is absent.
 */
package io.privonor.wave.logger.impression.listeners

internal object MaxAdClassLoader : () -> Class<*> {

    override fun invoke(): Class<*> {
        return Class.forName(MaxReflectionNames.MAX_AD_CLASS_NAME.value())
    }
}
