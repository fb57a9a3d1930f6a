package io.privonor.wave.threading

internal object SmallPoolFactory : () -> BoundedThreadPool {
    override fun invoke(): BoundedThreadPool {
        // Mask 3: bit 1 makes it a single thread, bit 2 turns error reporting on.
        return BoundedThreadPool(0, 3)
    }
}
