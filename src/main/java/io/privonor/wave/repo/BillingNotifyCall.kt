package io.privonor.wave.repo

import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.billing_tracker.service.v1.GrpcBillingTrackerServiceClient
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.network.withMetadata

internal class BillingNotifyCall(private val repository: BillingRepository) {
    /**
     * Each invocation makes a new call with freshly built headers. The cast throws if
     * billingTrackerClient is not a GrpcBillingTrackerServiceClient.
     */
    operator fun invoke() = ((repository.billingTrackerClient as GrpcBillingTrackerServiceClient)
        .client.newCall(
            GrpcMethod(
                "/billing_tracker.service.v1.BillingTrackerService/Notify",
                NotifyRequest.ADAPTER,
                ProtoAdapter.EMPTY
            )
        ).withMetadata(repository.headers.buildHeaders()))
}
