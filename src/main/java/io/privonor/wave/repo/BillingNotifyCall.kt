package io.privonor.wave.repo

import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.network.withMetadata

internal class BillingNotifyCall(private val repository: BillingRepository) {
    /**
     * Each invocation makes a new call with freshly built headers.
     */
    operator fun invoke() = (repository.billingTrackerServiceClient.Notify()
        .withMetadata(repository.headers.buildHeaders()))
}
