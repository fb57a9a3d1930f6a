/*
 * Persists the wrapper name and version pair: after each assignment it writes, on the CPU
 * executor, only the halves that differ from the old value, so the storage write happens after the
 * setter has returned.
 */
package io.privonor.wave.repo

import io.privonor.wave.threading.cpuExecutor
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class WrapperPropertyObserver(initialValue: Pair<String, String>, private val owner: WrapperConfig) :
    ObservableProperty<Pair<String, String>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Pair<String, String>, newValue: Pair<String, String>) {
        cpuExecutor {
            // Each half is compared on its own, so setting an equal pair writes nothing and a new
            // version alone leaves the stored name untouched.
            if (oldValue.first != newValue.first) {
                owner.prefs.putString(
                    "io.privonor.wave.WRAPPER_NAME",
                    newValue.first
                )
            }
            if (oldValue.second != newValue.second) {
                owner.prefs.putString(
                    "io.privonor.wave.WRAPPER_VERSION",
                    newValue.second
                )
            }
        }
    }
}
