/*
 * Resolves, when invoked, the public no-argument placement getter on the class held by the
 * holder's impressionDataClass value.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class PlacementMethodResolver(private val holder: ImpressionProxyListener) : () -> Method {
    override fun invoke(): Method {
        return holder.impressionDataClass.value.getMethod(IronSourceReflectionNames.IMPRESSION_DATA_PLACEMENT_METHOD_NAME.value())

    }
}
