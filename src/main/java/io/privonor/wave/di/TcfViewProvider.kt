package io.privonor.wave.di

import io.privonor.wave.tcf.ui.TcfView

/**
 * TcfView gets ServiceLocator.tcfRepository as its tcfRepository.
 */
internal object TcfViewProvider : Function0<TcfView> by {
    TcfView(
        tcfRepository = ServiceLocator.tcfRepository.value
    )
}
