package io.privonor.wave.debug

import kotlin.reflect.KProperty

/**
 * Each DebugSettings property has its own instance, typed like that property.
 */
class PropertyDelegate<T> : DebugBase<T>() {
    // Accepts every property; nothing is checked.
    fun validateProperty(property: KProperty<*>) {
    }
}
