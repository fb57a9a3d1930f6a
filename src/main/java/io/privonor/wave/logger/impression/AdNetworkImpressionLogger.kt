package io.privonor.wave.logger.impression

import io.privonor.wave.logger.ImpressionErrorCallback

/**
 * Base class for ad network impression loggers that hook into an ad network to get access to ad data.
 *
 * @param adNetworkBaseClassName class name of the ad network
 */
internal abstract class AdNetworkImpressionLogger(val adNetworkBaseClassName: String) {

    /**
     * Checks whether the given impression data is accepted by this logger.
     *
     * @return {@code true} by default
     */
    open fun accept(impressionData: ImpressionData): Boolean {
        // Subclasses override this to filter. The base class accepts every impression, even one
        // whose fields are all null.
        return true
    }

    /**
     * Takes care of attaching the logger to the ad network to get access to ad data.
     * Errors in the process can be reported through the callback.
     *
     * @param callback
     */
    abstract fun attach(callback: ImpressionErrorCallback)
}
