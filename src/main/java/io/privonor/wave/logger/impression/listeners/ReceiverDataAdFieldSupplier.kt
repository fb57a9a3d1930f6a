/*
 * Supplies the ad field key that is looked up in the broadcast data map.
 */
package io.privonor.wave.logger.impression.listeners

internal object ReceiverDataAdFieldSupplier : () -> String {

    override fun invoke(): String {
        return MaxReflectionNames.RECEIVER_DATA_AD_FIELD_NAME.value()
    }
}
