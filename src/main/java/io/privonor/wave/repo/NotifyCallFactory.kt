/*
 * Creates a Notify gRPC call from the billing tracker client and attaches headers built at the
 * time of the call, so each call carries the current header values.
 */
package io.privonor.wave.repo

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.network.withMetadata

internal class NotifyCallFactory(private val repository: BillingRepository) :
    () -> GrpcCall<NotifyRequest, Unit> {

    override fun invoke(): GrpcCall<NotifyRequest, Unit> {
        return repository.billingTrackerServiceClient.Notify()
            .withMetadata(repository.headers.buildHeaders())
    }

}
