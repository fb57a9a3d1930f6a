/*
 * Loads the base class by name and finds its public method taking one parameter of the holder's
 * listenerInterface type; either lookup failing throws.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class AddImpressionListenerMethodResolver(
    private val holder: ImpressionProxyListener,
) : () -> Method {

    override fun invoke(): Method = Class.forName(IronSourceReflectionNames.BASE_CLASS_NAME.value())
        .getMethod(IronSourceReflectionNames.IRON_SOURCE_ADD_IMPRESSION_DATA_LISTENER_METHOD_NAME.value(), holder.listenerInterface)
}
