package io.privonor.wave.dsp.domain

import okio.ByteString

/**
 * One value of the response's extra map; at most one of the fields is set, as in the proto.
 */
class AdResponseExtraValue(
    val any: AnyExtra?,
    val extra_string: String?,
    val extra_int32: Int?,
    val extra_int64: Long?,
    val extra_float: Float?,
) {
    /**
     * A packed proto message: its type url and encoded bytes.
     */
    class AnyExtra(val typeUrl: String, val value: ByteString)

    /**
     * The set value as text, or null when none is set; a packed message gives its type url.
     */
    fun asString(): String? =
        extra_string ?: extra_int32?.toString() ?: extra_int64?.toString()
            ?: extra_float?.toString() ?: any?.typeUrl
}
