/*
 * Returns a new random UUID string on every invocation.
 */
package io.privonor.wave.repo

import java.util.UUID

internal object RandomIdGenerator : () -> String {

    override fun invoke(): String = UUID.randomUUID().toString()
}
