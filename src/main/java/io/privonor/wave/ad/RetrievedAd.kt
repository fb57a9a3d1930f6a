/*
 * Pairs an ad response with the time it was stored, and tells whether the bid's expiry window has
 * passed.
 */
package io.privonor.wave.ad

import com.squareup.moshi.JsonClass
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

@JsonClass(generateAdapter = true)
data class RetrievedAd(
    val response: RequestAdResponse,
    val createdAt: Long
) {
    fun isExpired(): Boolean {
        // exp is multiplied by 1000 to compare with milliseconds; a missing, zero or negative exp
        // means the ad never expires. For example, exp 30 expires 30,000 ms after createdAt.
        val exp: Int = response.bid_response.exp?.let { it * 1000 }?.takeIf { it > 0 } ?: return false
        val now: Long = System.currentTimeMillis()
        val delta: Long = now - createdAt

        return delta > exp
    }
}
