package io.privonor.wave.internal.init

/**
 * Steps that must be done before init is reported complete.
 */
enum class WaveInitializationStage {
    TCF_CONFIG,
}
