package io.privonor.wave.logger

import io.privonor.wave.util.Logger2

/**
 * Hands out the SDK's one logger to code that holds it as a value.
 */
object Loggers {
    val logger: Logger2
        get() = Logger2
}
