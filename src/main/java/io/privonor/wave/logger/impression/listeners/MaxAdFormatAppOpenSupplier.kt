/*
 * Supplies the app open format string from MaxReflectionNames on every invocation.
 */
package io.privonor.wave.logger.impression.listeners

internal object MaxAdFormatAppOpenSupplier : () -> String {

    override fun invoke(): String {
        return MaxReflectionNames.MAX_AD_FORMAT_APP_OPEN.value()
    }
}
