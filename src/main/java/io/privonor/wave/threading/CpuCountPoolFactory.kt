package io.privonor.wave.threading

internal object CpuCountPoolFactory : () -> BoundedThreadPool {
    override fun invoke(): BoundedThreadPool {
        // Core size follows the processor count of the device; mask 2 turns error reporting on.
        val poolSize = Runtime.getRuntime().availableProcessors()
        return BoundedThreadPool(poolSize, 2)
    }
}
