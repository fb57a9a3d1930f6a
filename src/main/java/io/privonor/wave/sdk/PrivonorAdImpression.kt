package io.privonor.wave.sdk

/**
 * One billed impression as the app sees it: the user, the placement and its format (adUnit), the
 * network that won (adNetwork) and the revenue of the bid.
 */
data class PrivonorAdImpression(
    val userId: String?,
    val placementId: String?,
    val adUnit: String?,
    val adNetwork: String?,
    val revenue: Double?
)
