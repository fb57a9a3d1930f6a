package io.privonor.wave.threading;

/**
 * Executor reporting errors through {@link CaughtExceptionReporter}.
 * Bit 1 of {@code defaultsMask} forces a single thread, bit 2 sets the flag
 * passed to the parent executor.
 */
public class BoundedThreadPool extends ErrorReportingExecutor {

    public BoundedThreadPool(int poolSize, int defaultsMask) {
        // Bit 1 overrides poolSize. For example, mask 3 gives one thread with the flag true, and
        // mask 0 keeps poolSize with the flag false.
        super((defaultsMask & 1) != 0 ? 1 : poolSize, (defaultsMask & 2) != 0, CaughtExceptionReporter.INSTANCE);
    }

}
