/*
 * Returns a new AdStateNotifier on each call, built with no arguments.
 */
package io.privonor.wave.di

import io.privonor.wave.ad.state.AdStateNotifier

internal object AdStateNotifierFactory : () -> AdStateNotifier {
    override fun invoke(): AdStateNotifier =
        AdStateNotifier()
}
