package io.privonor.wave.logger.impression.listeners

/**
 * The AppLovin MAX names the impression logger looks up by reflection. The SDK keeps the real
 * names hidden and they are not part of this source: value() gives the constant's own name, so
 * every lookup takes its not-found path and the logger attaches to nothing.
 */
internal enum class MaxReflectionNames {
    BASE_CLASS_NAME,
    BROADCAST_MANAGER_CLASS_NAME,
    HASHCODE_METHOD_NAME,
    HIDE_BROADCAST_FILTER,
    IMPRESSION_BROADCAST_FILTER,
    INTENT_FILTER_CLASS_NAME,
    MAX_AD_CLASS_NAME,
    MAX_AD_CREATIVE_ID_METHOD_NAME,
    MAX_AD_DSP_NAME_METHOD_NAME,
    MAX_AD_FORMAT_APP_OPEN,
    MAX_AD_FORMAT_CLASS_NAME,
    MAX_AD_FORMAT_INTER,
    MAX_AD_FORMAT_LABEL_METHOD_NAME,
    MAX_AD_FORMAT_METHOD_NAME,
    MAX_AD_FORMAT_REWARDED,
    MAX_AD_FORMAT_REWARDED_INTER,
    MAX_AD_NETWORK_NAME_METHOD_NAME,
    MAX_AD_NETWORK_PLACEMENT_METHOD_NAME,
    MAX_AD_PLACEMENT_METHOD_NAME,
    MAX_AD_REVENUE_METHOD_NAME,
    RECEIVER_CLASS_NAME,
    RECEIVER_DATA_AD_FIELD_NAME,
    RECEIVER_ON_RECEIVE_METHOD_NAME,
    REGISTER_RECEIVER_METHOD_NAME;

    fun value(): String = name
}
