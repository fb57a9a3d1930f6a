package io.privonor.wave.di

import io.privonor.wave.tcf.TcfSharedPrefRepo

/**
 * New TcfSharedPrefRepo per call; jsonHelper is passed as its jsonHelper.
 */
internal object TcfSharedPrefRepoFactory : () -> TcfSharedPrefRepo {
    override fun invoke(): TcfSharedPrefRepo =
        TcfSharedPrefRepo(
            context = ServiceLocator.applicationContext,
            jsonHelper = ServiceLocator.jsonHelper.value,
        )
}
