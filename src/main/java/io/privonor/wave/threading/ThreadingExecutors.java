/*
 * Holds three shared pools as Kotlin Lazy values, each built by its factory on the first getValue
 * and then reused.
 */
package io.privonor.wave.threading;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ThreadingExecutors {

    public static final Lazy ioPool = LazyKt.lazy(SmallPoolFactory.INSTANCE);
    public static final Lazy cpuPool = LazyKt.lazy(CpuCountPoolFactory.INSTANCE);
    public static final Lazy uiPool = LazyKt.lazy(MainLooperExecutorFactory.INSTANCE);


}
