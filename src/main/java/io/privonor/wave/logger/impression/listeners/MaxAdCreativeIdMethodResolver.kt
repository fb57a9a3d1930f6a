package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class MaxAdCreativeIdMethodResolver(
    private val adapter: BroadcastImpressionListener,
) : () -> Method {

    /**
     * Looks up a public no-argument method on the class returned by getMaxAdClass.
     */
    override fun invoke(): Method = BroadcastImpressionListener.getMaxAdClass(adapter)
        .getMethod(MaxReflectionNames.MAX_AD_CREATIVE_ID_METHOD_NAME.value())
}
