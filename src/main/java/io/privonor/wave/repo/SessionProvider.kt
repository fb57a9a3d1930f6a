package io.privonor.wave.repo

import io.privonor.wave.api.shared.sdk.v1.Session

internal class SessionProvider(private val repository: MetadataRepository) : () -> Session {
    /**
     * The session id is the holder's random id, made once per process (sessionIdLazy).
     */
    override fun invoke(): Session = Session(id = repository.userRepository.sessionIdLazy.value)
}
