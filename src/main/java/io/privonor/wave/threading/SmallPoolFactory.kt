package io.privonor.wave.threading

internal object SmallPoolFactory : () -> BoundedThreadPool {
    override fun invoke(): BoundedThreadPool {
        // Core size 0, so no thread is kept alive while idle.
        return BoundedThreadPool(corePoolSize = 0, maximumPoolSize = 3)
    }
}
