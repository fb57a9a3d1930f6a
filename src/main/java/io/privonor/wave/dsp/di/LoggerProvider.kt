/*
 * Returns the service locator's logger service, typed as AdLoggerManager, on each call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.logger.AdLoggerManager

internal object LoggerProvider : () -> AdLoggerManager {
    override operator fun invoke(): AdLoggerManager = ServiceLocator.loggerService.value
}
