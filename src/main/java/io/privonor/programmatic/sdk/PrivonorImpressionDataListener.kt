/*
 * Called with each impression PrivonorProgrammatic forwards, in this package's type.
 */
package io.privonor.programmatic.sdk

interface PrivonorImpressionDataListener {
    fun onImpression(impression: PrivonorAdImpression)
}
