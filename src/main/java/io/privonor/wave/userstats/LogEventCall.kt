package io.privonor.wave.userstats

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.network.withMetadata

internal class LogEventCall(private val owner: UserStatisticsRepository) :
    () -> GrpcCall<Event, Unit> {

    /**
     * A new single-use Wire GrpcCall is built on every invoke, so each attempt needs its own call.
     */
    override fun invoke(): GrpcCall<Event, Unit> = owner.userStatisticsServiceClient
        .Log()
        .withMetadata(
            metadata = owner.headers.buildHeaders()
        )
}
