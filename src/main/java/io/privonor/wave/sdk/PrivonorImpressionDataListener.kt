/*
 * App callback that receives each billed impression from the SDK, called on the main thread.
 */
package io.privonor.wave.sdk

interface PrivonorImpressionDataListener {
    fun onImpression(impression: PrivonorAdImpression)
}
