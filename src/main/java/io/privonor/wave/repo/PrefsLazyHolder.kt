package io.privonor.wave.repo

internal class PrefsLazyHolder(val prefRepository: SharedPrefsStore) {
    /**
     * Both values are computed on first access and then kept.
     */
    @Suppress("unused") val lazyHandler = lazy(UserIdProvider(this))
    @Suppress("unused") val lazyDefault = lazy(RandomIdGenerator)
}
