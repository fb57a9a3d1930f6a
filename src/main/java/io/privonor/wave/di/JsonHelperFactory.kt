/*
 * Returns a new JsonHelper on each call, built with no arguments.
 */
package io.privonor.wave.di

import io.privonor.wave.internal.JsonHelper

internal object JsonHelperFactory : () -> JsonHelper {
    override fun invoke(): JsonHelper =
        JsonHelper()
}
