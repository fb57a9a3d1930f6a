/*
 * Holds a user id and a session id, each computed on first read, then kept.
 */
package io.privonor.wave.repo

internal class PrefsLazyHolder(val prefRepository: SharedPrefsStore) {
    val userIdLazy = lazy(UserIdProvider(this))
    val sessionIdLazy = lazy(RandomIdGenerator)
}
