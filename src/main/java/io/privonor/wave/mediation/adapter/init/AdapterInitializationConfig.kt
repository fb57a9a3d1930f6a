package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.internal.PrivacyPreference

/**
 * What an adapter is initialised with: the app's privacy choices at that moment (later changes
 * reach it through its registry's privacy listener).
 */
class AdapterInitializationConfig(val privacyPreference: PrivacyPreference)
