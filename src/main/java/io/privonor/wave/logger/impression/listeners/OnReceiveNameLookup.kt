/*
 * Supplies the method name that the receiver proxy treats as a delivered broadcast.
 */
package io.privonor.wave.logger.impression.listeners

internal object OnReceiveNameLookup : () -> String {
    override fun invoke(): String {
        return MaxReflectionNames.RECEIVER_ON_RECEIVE_METHOD_NAME.value()
    }
}
