package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class AdNetworkMethodResolver(private val holder: ImpressionProxyListener) : () -> Method {
    override fun invoke(): Method {
        // impressionDataClass.value is a Class. getMethod finds a public no-argument method or
        // throws NoSuchMethodException.
        return holder.impressionDataClass.value.getMethod(IronSourceReflectionNames.IMPRESSION_DATA_AD_NETWORK_METHOD_NAME.value())

    }
}
