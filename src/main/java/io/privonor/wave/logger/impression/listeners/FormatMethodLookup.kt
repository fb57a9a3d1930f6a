/*
 * Supplies formatMethod: the public format method without parameters on the owner's maxAdClass,
 * which is loaded first if needed.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class FormatMethodLookup(private val owner: BroadcastImpressionListener) : () -> Method {
    override fun invoke(): Method {
        return BroadcastImpressionListener.getMaxAdClass(owner)
            .getMethod(MaxReflectionNames.MAX_AD_FORMAT_METHOD_NAME.value())
    }
}
