/*
 * Returns a persistent user id, generating a random UUID and storing it on the first call.
 */
package io.privonor.wave.repo

import java.util.UUID

internal class UserIdProvider(private val userRepository: PrefsLazyHolder) : () -> String {
    override fun invoke(): String {
        var userId = userRepository.prefRepository.getStringValue("io.privonor.wave.USER_ID")
        // Only a missing value triggers generation; a stored empty string is returned unchanged.
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            userRepository.prefRepository.putString("io.privonor.wave.USER_ID", userId)

        }
        return userId
    }
}
