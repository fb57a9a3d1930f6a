package io.privonor.wave.mediation

/**
 * An adapter could not show its ad.
 */
class AdapterAdShowFailureException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
