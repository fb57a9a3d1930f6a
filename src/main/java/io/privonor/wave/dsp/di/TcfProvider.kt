/*
 * Returns the TcfPresentation held by the service locator rather than creating one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.tcf.TcfPresentation

internal object TcfProvider : () -> TcfPresentation {
    override operator fun invoke(): TcfPresentation = ServiceLocator.tcfPresentation.value
}
