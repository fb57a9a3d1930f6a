/*
 * Loads the receiver type that each broadcast proxy implements, so it must be an interface.
 */
package io.privonor.wave.logger.impression.listeners

internal object ReceiverClassLookup : () -> Class<*> {
    override fun invoke(): Class<*> {
        return Class.forName(MaxReflectionNames.RECEIVER_CLASS_NAME.value())
    }
}
