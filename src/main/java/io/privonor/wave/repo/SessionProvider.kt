package io.privonor.wave.repo

import io.privonor.wave.api.shared.sdk.v1.Session

internal class SessionProvider(private val repository: MetadataRepository) : () -> Session {
    /**
     * Each call reads userSessionId again, so a changed id shows up in the next Session.
     */
    override fun invoke(): Session = Session(id = repository.userRepository.userSessionId)
}
