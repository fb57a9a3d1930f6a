/*
 * Returns the HTTP caller held by the service locator rather than constructing one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.network.HttpCaller

internal object HttpCallerProvider : () -> HttpCaller {
    override operator fun invoke(): HttpCaller = ServiceLocator.httpCaller.value
}
