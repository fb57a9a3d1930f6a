/*
 * Returns the application context stored on the service locator, which is read directly rather
 * than through a value.
 */
package io.privonor.wave.dsp.di

import android.app.Application
import io.privonor.wave.di.ServiceLocator

internal object ContextProvider : () -> Application {
    override operator fun invoke(): Application = ServiceLocator.applicationContext
}
