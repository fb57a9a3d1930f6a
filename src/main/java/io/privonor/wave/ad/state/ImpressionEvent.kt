package io.privonor.wave.ad.state

import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters

/**
 * A billed impression: the tracking parameters the billing notify carried and the raw bid price,
 * null when the response had none.
 */
class ImpressionEvent(
    val tracking: TrackingParameters,
    val rawBid: Double?
)
