/*
 * Supplies networkNameMethod by looking up the public network-name method, which takes no
 * parameters, on the owner's lazily loaded maxAdClass.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class NetworkNameMethodLookup(private val owner: BroadcastImpressionListener) :
    () -> Method {
    override fun invoke(): Method {
        return BroadcastImpressionListener.getMaxAdClass(owner)
            .getMethod(MaxReflectionNames.MAX_AD_NETWORK_NAME_METHOD_NAME.value())
    }
}
