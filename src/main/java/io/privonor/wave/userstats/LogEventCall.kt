package io.privonor.wave.userstats

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.api.user_statistics.service.v1.UserStatisticsServiceTransport
import io.privonor.wave.network.withMetadata

internal class LogEventCall(private val owner: UserStatisticsRepository) :
    Function0<GrpcCall<Event, Unit>> {

    /**
     * The cast throws ClassCastException for any other UserStatisticsService implementation. A new
     * single-use Wire GrpcCall is built on every invoke, so each attempt needs its own call.
     */
    override fun invoke(): GrpcCall<Event, Unit> = (owner.userStatisticsServiceClient as UserStatisticsServiceTransport)
        .client
        .newCall(
            GrpcMethod(
                path = "/user_statistics.service.v1.UserStatisticsService/Log",
                requestAdapter = Event.ADAPTER,
                responseAdapter = ProtoAdapter.EMPTY
            )
        )
        .withMetadata(
            headers = owner.headers.buildHeaders()
        )
}
