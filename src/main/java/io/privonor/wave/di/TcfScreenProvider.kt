package io.privonor.wave.di

import io.privonor.wave.tcf.ui.TcfGenerator

/**
 * Each invoke builds a new TcfGenerator; no instance is cached here.
 */
object TcfScreenProvider : Function0<TcfGenerator> by {
    TcfGenerator(
        sentryReport = ServiceLocator.sentryClient.value
    )
}
