/*
 * Creates a new MraidAdState on each call, taking the context straight from the service locator
 * and the OM SDK script provider from Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidAdState

internal object MraidAdStateProvider : () -> MraidAdState {
    override operator fun invoke(): MraidAdState = MraidAdState(
        context = ServiceLocator.applicationContext,
        jsProvider = Dependencies.omsdkJsProvider.value,
    )
}
