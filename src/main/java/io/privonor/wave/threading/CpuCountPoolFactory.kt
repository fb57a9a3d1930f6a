package io.privonor.wave.threading

internal object CpuCountPoolFactory : () -> BoundedThreadPool {
    override fun invoke(): BoundedThreadPool {
        // Core size follows the processor count of the device.
        val poolSize = Runtime.getRuntime().availableProcessors()
        return BoundedThreadPool(corePoolSize = poolSize, maximumPoolSize = 2)
    }
}
