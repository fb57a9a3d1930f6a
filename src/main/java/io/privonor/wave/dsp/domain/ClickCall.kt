package io.privonor.wave.dsp.domain

import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.network.withMetadata

class ClickCall(private val services: DspServices) {
    operator fun invoke() = with(services) {
        // Each invoke builds a new Click call carrying the SDK headers.
        withMetadata(
            s2sWrapperClient.Click(),
            headers.buildHeaders()
        )
    }
}
