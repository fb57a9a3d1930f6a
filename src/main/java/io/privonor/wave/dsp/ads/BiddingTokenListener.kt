package io.privonor.wave.dsp.ads

/**
 * Receives the bid token for server-side bidding. An empty token means none could be made (not
 * initialized, or the request failed to build).
 */
fun interface BiddingTokenListener {
    fun onTokenReady(token: String)
}
