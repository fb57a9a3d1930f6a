package io.privonor.wave.dsp.domain

import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.s2s_wrapper.service.v1.ViewRequest
import io.privonor.wave.network.withMetadata

class ViewCall(private val services: DspServices) {
    operator fun invoke() = with(services) {
        // View calls use the same S2S wrapper client and headers; ProtoAdapter.EMPTY decodes the
        // reply, so callers get Unit.
        withMetadata(
            s2sWrapperClient.View(),
            headers.buildHeaders()
        )
    }
}
