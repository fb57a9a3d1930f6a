package io.privonor.wave.network

import com.squareup.wire.GrpcCall

internal fun <S : Any, R : Any> GrpcCall<S, R>.withMetadata(
    metadata: LinkedHashMap<String, String>
): GrpcCall<S, R> {
    // Merges into a copy of the existing metadata; entries with the same name are overwritten.
    // Returns the same call.
    requestMetadata = requestMetadata.toMutableMap().apply {
        putAll(metadata.toMap())
    }
    return this
}

/** The same, called with the call as an argument (the DSP's S2S calls). */
@JvmName("withMetadataOf") // the extension above has this JVM signature
internal fun <S : Any, R : Any> withMetadata(call: GrpcCall<S, R>, metadata: LinkedHashMap<String, String>): GrpcCall<S, R> =
    call.withMetadata(metadata)
