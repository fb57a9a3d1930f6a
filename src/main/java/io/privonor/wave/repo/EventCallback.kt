/*
 * Handles the result of a gRPC event send by logging only: a failure logs the event name as an
 * error, a success logs it with the placement id, and nothing is retried.
 */
package io.privonor.wave.repo

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.util.Logger2
import java.io.IOException

internal class EventCallback<S : Any>(private val eventName: String, private val response: RequestAdResponse) :
    GrpcCall.Callback<S, Unit> {
    override fun onFailure(call: GrpcCall<S, Unit>, exception: IOException) {
        Logger2.logError("Failure trying to send an event: $eventName", 4)
    }

    override fun onSuccess(call: GrpcCall<S, Unit>, response: Unit) {
        // this.response is the ad response given at construction; the parameter named response is
        // the call's Unit result.
        Logger2.logInfo("Successful Event: $eventName placement: ${this.response.placement.id}")
    }
}
