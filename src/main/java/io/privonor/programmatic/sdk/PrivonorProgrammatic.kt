package io.privonor.programmatic.sdk

import io.privonor.wave.sdk.PrivonorWave
import kotlin.jvm.JvmStatic

/**
 * The programmatic side's impression reports: setting a listener hooks ImpressionDataForwarder
 * into the SDK's impression data, which then hands each impression on in this package's types.
 */
@Suppress("unused")
object PrivonorProgrammatic {
    @Volatile
    internal var impressionDataListener: PrivonorImpressionDataListener? = null

    /** null stops the reports. */
    @JvmStatic
    fun setImpressionDataListener(listener: PrivonorImpressionDataListener?) {
        impressionDataListener = listener
        PrivonorWave.setImpressionDataListener(listener?.let { ImpressionDataForwarder() })
    }
}
