/*
 * Supplies the owner's adUnitIdMethod: the public method without parameters named
 * MAX_AD_NETWORK_PLACEMENT_METHOD_NAME on maxAdClass.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class NetworkPlacementMethodLookup(private val owner: BroadcastImpressionListener) :
    () -> Method {
    override fun invoke(): Method {
        return BroadcastImpressionListener.getMaxAdClass(owner)
            .getMethod(MaxReflectionNames.MAX_AD_NETWORK_PLACEMENT_METHOD_NAME.value())
    }
}
