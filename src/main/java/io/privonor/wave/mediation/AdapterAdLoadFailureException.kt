package io.privonor.wave.mediation

/**
 * An adapter could not load its ad.
 */
open class AdapterAdLoadFailureException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause) {
    /** The adapter gave no answer within the load timeout. */
    object Timeout : AdapterAdLoadFailureException("Ad load timed out")
}
