package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenAdBinder

/**
 * Builds the binder of show callbacks over the same ad store the loader fills.
 */
internal object FullscreenAdBinderProvider : () -> FullscreenAdBinder {
    override operator fun invoke(): FullscreenAdBinder = FullscreenAdBinder(
        Dependencies.adStore.value,
        Dependencies.adStateNotifier.value,
    )
}
