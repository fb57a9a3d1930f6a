/*
 * Returns the service locator's ad state notifier on each call instead of creating an instance.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.di.ServiceLocator

internal object AdStateNotifierProvider : () -> AdStateNotifier {
    override operator fun invoke(): AdStateNotifier = ServiceLocator.adStateNotifier.value
}
