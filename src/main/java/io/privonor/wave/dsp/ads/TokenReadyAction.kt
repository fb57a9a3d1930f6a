/*
 * Forwards a finished bid token to its listener when the action is invoked.
 */
package io.privonor.wave.dsp.ads

/**
 * Executed to notify token result.
 */
internal class TokenReadyAction(
    private val listener: BiddingTokenListener,
    private val token: String,
) : () -> Unit {
    override fun invoke() {
        listener.onTokenReady(token)
    }
}
