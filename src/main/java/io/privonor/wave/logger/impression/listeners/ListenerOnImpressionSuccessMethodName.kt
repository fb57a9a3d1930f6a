package io.privonor.wave.logger.impression.listeners

internal object ListenerOnImpressionSuccessMethodName : () -> String {

    override fun invoke(): String {
        // Looks the name up again on every call; this object caches nothing.
        return IronSourceReflectionNames.LISTENER_ON_IMPRESSION_SUCCESS_METHOD_NAME.value()
    }
}
