package io.privonor.programmatic.sdk

/**
 * One billed impression, as PrivonorProgrammatic reports it: the same fields as the mediation
 * SDK's io.privonor.wave.sdk.PrivonorAdImpression.
 */
data class PrivonorAdImpression(
    val userId: String?,
    val placementId: String?,
    val adUnit: String?,
    val adNetwork: String?,
    val revenue: Double?
)
