package io.privonor.wave.sdk

import java.util.Date

/**
 * Where the app's user came from, as the app's attribution provider reports it; sent with every
 * ad request.
 */
data class UserAcquisitionParameters(
    val network: String?,
    val channel: String?,
    val subId: String?,
    val installedAt: Date?
) {
    /** installedAt in milliseconds, 0 when unknown. */
    val installedAtMilli: Long
        get() = installedAt?.time ?: 0
}
