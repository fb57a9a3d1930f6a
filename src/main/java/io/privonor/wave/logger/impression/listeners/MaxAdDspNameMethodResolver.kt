package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class MaxAdDspNameMethodResolver(
    private val adapter: BroadcastImpressionListener,
) : () -> Method {

    /**
     * Looks up a public no-argument method on the class returned by getMaxAdClass.
     */
    override fun invoke(): Method = BroadcastImpressionListener.getMaxAdClass(adapter)
        .getMethod(MaxReflectionNames.MAX_AD_DSP_NAME_METHOD_NAME.value())

}
