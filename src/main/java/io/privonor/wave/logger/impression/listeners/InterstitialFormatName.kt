/*
 * Supplies the label that toPlacementType maps to VIDEO_INTERSTITIAL.
 */
package io.privonor.wave.logger.impression.listeners

internal object InterstitialFormatName : () -> String {
    override fun invoke(): String {
        return MaxReflectionNames.MAX_AD_FORMAT_INTER.value()
    }
}
