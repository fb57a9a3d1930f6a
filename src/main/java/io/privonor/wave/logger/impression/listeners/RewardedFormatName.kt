/*
 * Supplies the label that toPlacementType maps to VIDEO_REWARDED.
 */
package io.privonor.wave.logger.impression.listeners

internal object RewardedFormatName : () -> String {
    override fun invoke(): String {
        return MaxReflectionNames.MAX_AD_FORMAT_REWARDED.value()
    }
}
