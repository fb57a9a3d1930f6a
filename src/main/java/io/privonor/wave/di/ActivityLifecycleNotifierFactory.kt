/*
 * Builds a new ActivityLifecycleNotifier on each call from ServiceLocator.applicationContext, read
 * at call time.
 */
package io.privonor.wave.di

import io.privonor.wave.internal.ActivityLifecycleNotifier

internal object ActivityLifecycleNotifierFactory : () -> ActivityLifecycleNotifier {
    override fun invoke(): ActivityLifecycleNotifier =
        ActivityLifecycleNotifier(ServiceLocator.applicationContext)
}
