package io.privonor.wave.logger.impression

/**
 * Where an ad network's impression hook reports what went wrong.
 */
internal interface ImpressionDataCallback {
    fun onError(exception: Exception)
}
