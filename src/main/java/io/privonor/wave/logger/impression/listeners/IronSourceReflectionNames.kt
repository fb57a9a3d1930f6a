package io.privonor.wave.logger.impression.listeners

/**
 * The ironSource names the impression logger looks up by reflection. The SDK keeps the real names
 * hidden and they are not part of this source: value() gives the constant's own name, so every
 * lookup takes its not-found path and the logger attaches to nothing.
 */
internal enum class IronSourceReflectionNames {
    BASE_CLASS_NAME,
    HASHCODE_METHOD_NAME,
    IMPRESSION_DATA_AD_NETWORK_METHOD_NAME,
    IMPRESSION_DATA_AD_UNIT_METHOD_NAME,
    IMPRESSION_DATA_AUCTION_ID_METHOD_NAME,
    IMPRESSION_DATA_CLASS_NAME,
    IMPRESSION_DATA_LISTENER_CLASS_NAME,
    IMPRESSION_DATA_PLACEMENT_METHOD_NAME,
    IMPRESSION_DATA_REVENUE_METHOD_NAME,
    IRON_SOURCE_ADD_IMPRESSION_DATA_LISTENER_METHOD_NAME,
    LISTENER_ON_IMPRESSION_SUCCESS_METHOD_NAME;

    fun value(): String = name
}
