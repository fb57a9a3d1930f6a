package io.privonor.wave.di

import io.privonor.wave.tcf.ui.TcfScreen

/**
 * Each invoke builds a new TcfScreen; no instance is cached here.
 */
object TcfScreenProvider : Function0<TcfScreen> by {
    TcfScreen(
        sentryReport = ServiceLocator.sentryClient.value
    )
}
