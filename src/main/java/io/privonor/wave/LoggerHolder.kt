/*
 * Exposes the logger held by Loggers as an untyped Any, read again on every access.
 */
package io.privonor.wave

import io.privonor.wave.logger.Loggers

internal object LoggerHolder {
    val logger: Any
        get() = Loggers.logger
}
