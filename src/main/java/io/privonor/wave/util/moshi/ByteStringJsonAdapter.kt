package io.privonor.wave.util.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

/**
 * Bytes of a stored ad (e.g. proto bytes fields) as a Base64 string.
 */
class ByteStringJsonAdapter {
    @FromJson
    fun fromJson(value: String): ByteString = value.decodeBase64() ?: ByteString.EMPTY

    @ToJson
    fun toJson(value: ByteString): String = value.base64()
}
