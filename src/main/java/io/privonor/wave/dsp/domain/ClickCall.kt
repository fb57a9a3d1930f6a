package io.privonor.wave.dsp.domain

import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.api.s2s_wrapper.service.v1.S2SServiceStub
import io.privonor.wave.network.withMetadata

class ClickCall(private val services: DspServices) {
    operator fun invoke() = with(services) {
        // Each invoke builds a new Click call carrying the SDK headers; clickServiceClient must be
        // an S2SServiceStub or the cast throws.
        withMetadata(
            (clickServiceClient as S2SServiceStub).client.newCall(
                GrpcMethod(
                    "/s2s_wrapper.service.v1.S2SWrapperService/Click",
                    ClickRequest.ADAPTER,
                    ClickResponse.ADAPTER
                )
            ),
            headers.buildHeaders()
        )
    }
}
