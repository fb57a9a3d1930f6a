/*
 * Reports a failed ad retrieval under a fixed error tag, then hands the same exception to the load
 * error classifier.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.sentry.reportError

/**
 * Executed if the get ad call fails.
 */
internal class RetrievalFailureHandler(
    private val dependencies: BiddingAdDependencies,
    private val callback: LoadErrorClassifier,
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        reportError(
            dependencies.sentryReport,
            tag = "BIDDING_SDK_AD_RETRIEVAL_FAILURE",
            throwable = exception,
        )
        callback.invoke(exception)
    }
}
