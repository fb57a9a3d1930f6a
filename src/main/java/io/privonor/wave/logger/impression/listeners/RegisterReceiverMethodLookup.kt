/*
 * Resolves the broadcast manager's registration method by name and exact parameter types, the
 * receiver type and the filter type. Reading owner.receiverClass loads the receiver type first. If
 * a class or the signature is missing, this throws, and attach reports the error to its callback.
 */
package io.privonor.wave.logger.impression.listeners

import java.lang.reflect.Method

internal class RegisterReceiverMethodLookup(private val owner: BroadcastImpressionListener) :
    () -> Method {
    override fun invoke(): Method {
        return Class.forName(MaxReflectionNames.BROADCAST_MANAGER_CLASS_NAME.value())
            .getMethod(
                MaxReflectionNames.REGISTER_RECEIVER_METHOD_NAME.value(),
                owner.receiverClass,
                Class.forName(MaxReflectionNames.INTENT_FILTER_CLASS_NAME.value()),
            )
    }
}
