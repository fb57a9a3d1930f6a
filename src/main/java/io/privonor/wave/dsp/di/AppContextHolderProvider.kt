package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.load.vast.AppContextHolder

/**
 * Wraps the application for the VAST parser, which reads the screen size from it.
 */
internal object AppContextHolderProvider : () -> AppContextHolder {
    override operator fun invoke(): AppContextHolder = AppContextHolder(Dependencies.application.value)
}
