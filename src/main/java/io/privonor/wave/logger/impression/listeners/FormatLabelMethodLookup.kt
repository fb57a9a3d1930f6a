/*
 * Resolves the public label method, which takes no arguments, on the ad-format class named by
 * MaxReflectionNames.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal object FormatLabelMethodLookup : () -> Method {
    override fun invoke(): Method {
        return Class.forName(MaxReflectionNames.MAX_AD_FORMAT_CLASS_NAME.value())
            .getMethod(MaxReflectionNames.MAX_AD_FORMAT_LABEL_METHOD_NAME.value())
    }
}
