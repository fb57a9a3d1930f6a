package io.privonor.wave.mediation.adapter.init

import android.content.Context

/**
 * Sets up one network's adapters and reports its registry through the listener.
 */
abstract class AdapterInitializer {
    abstract fun initialize(
        context: Context,
        config: AdapterInitializationConfig,
        listener: AdapterInitializationListener
    )
}
