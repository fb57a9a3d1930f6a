/*
 * Supplies the label that toPlacementType maps to VIDEO_INTERSTITIAL.
 */
package io.privonor.wave.logger.impression.listeners

internal object RewardedInterFormatName : () -> String {
    override fun invoke(): String {
        return MaxReflectionNames.MAX_AD_FORMAT_REWARDED_INTER.value()
    }
}
