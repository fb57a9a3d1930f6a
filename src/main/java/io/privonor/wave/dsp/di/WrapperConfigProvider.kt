package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.WrapperConfig

/**
 * Hands out the wrapper name/version store that ServiceLocator keeps under wrapperConfig.
 */
internal object WrapperConfigProvider : () -> WrapperConfig {
    override operator fun invoke(): WrapperConfig = ServiceLocator.wrapperConfig.value
}
