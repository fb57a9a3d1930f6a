package io.privonor.wave.internal

/** Marks SDK internals that host apps must not call; the SDK's own code opts in. */
@RequiresOptIn(message = "Internal API of the Privonor Wave SDK.")
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi
