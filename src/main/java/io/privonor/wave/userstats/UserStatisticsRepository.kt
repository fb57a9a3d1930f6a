/*
 * Groups what the daily-open send needs: the tracking-parameter factory, the generated service
 * client and the header provider used by LogEventCall.
 */
package io.privonor.wave.userstats

import io.privonor.wave.api.user_statistics.service.v1.UserStatisticsService
import io.privonor.wave.api.user_statistics.service.v1.UserStatisticsServiceClient
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.repo.TrackingParametersFactory

/**
 * The type is public but its constructor is internal, so outside modules can hold one but cannot
 * build one.
 */
public class UserStatisticsRepository internal constructor(
    internal val trackingParameterProvider: TrackingParametersFactory,
    internal val userStatisticsServiceClient: UserStatisticsServiceClient,
    internal val headers: SdkHeaderProvider
)
