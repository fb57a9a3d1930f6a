/*
 * Returns the activity lifecycle notifier held by the service locator, reading its value on each
 * call rather than constructing a new notifier.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.ActivityLifecycleNotifier

internal object ActivityLifecycleNotifierProvider : () -> ActivityLifecycleNotifier {
    override operator fun invoke(): ActivityLifecycleNotifier {
        return ServiceLocator.activityLifecycleNotifier.value
    }
}
