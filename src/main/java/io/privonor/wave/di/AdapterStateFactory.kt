/*
 * Returns a fresh AdapterStateHolder on each call, built with no arguments.
 */
package io.privonor.wave.di

import io.privonor.wave.mediation.adapter.AdapterStateHolder

internal object AdapterStateFactory : () -> AdapterStateHolder {
    override fun invoke(): AdapterStateHolder =
        AdapterStateHolder()
}
