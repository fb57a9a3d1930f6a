package io.privonor.wave.dsp.omsdk

/**
 * Builds the map key for a tracker, so one ad id can hold one tracker per OM ad type.
 */
object OmSessionKey {
    @JvmStatic
    fun sessionKey(adId: String, omAdType: OmAdType): String {
        // For example, ad id "a1" with HtmlDisplay gives "a1_HtmlDisplay".
        return "${adId}_${omAdType.name}"
    }
}

/**
 * The same key, built from the ad's id as receiver.
 */
fun String.sessionKey(type: OmAdType): String = OmSessionKey.sessionKey(this, type)
