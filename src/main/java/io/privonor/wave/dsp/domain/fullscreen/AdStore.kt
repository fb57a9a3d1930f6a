package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.repo.SharedPrefsStore
import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded fullscreen ads by id, shared by the loader, the binder and the ad screen. Each ad is
 * also written to the preferences under "PRIVONOR_DSP_AD_<id>" while it is loaded.
 */
internal class AdStore(val prefsStore: SharedPrefsStore) {
    // Filled on the CPU pool, read on the UI thread.
    val ads: MutableMap<String, FullscreenAd> = ConcurrentHashMap()

    val prefs: SharedPrefsStore get() = prefsStore
}
