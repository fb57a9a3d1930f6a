package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.repo.SharedPrefsStore

/**
 * Where the adapters' configuration lives: the remote config (through the lifecycle) and the prefs.
 */
internal class AdapterConfigRepository(
    val waveLifecycle: WaveLifecycle,
    val sharedPref: SharedPrefsStore
)
