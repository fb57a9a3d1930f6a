package io.privonor.wave.network

import com.squareup.wire.GrpcCall

internal fun GrpcCall<*, *>.withMetadata(
    metadata: LinkedHashMap<String, String>
): GrpcCall<*, *> {
    // Merges into a copy of the existing metadata; entries with the same name are overwritten.
    // Returns the same call.
    requestMetadata = requestMetadata.toMutableMap().apply {
        putAll(metadata.toMap())
    }
    return this
}
