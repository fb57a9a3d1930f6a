package io.privonor.wave.debug;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Holds one debug override for a delegated DebugSettings property; null means no override.
 */
public abstract class DebugBase<T> implements ReadWriteProperty<Object, T> {
    private volatile T value;

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        this.value = value;
    }
}
