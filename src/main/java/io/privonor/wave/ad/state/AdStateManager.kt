package io.privonor.wave.ad.state

/**
 * Holds the ad event bus for code that receives it wrapped (di/AdStateManagerFactory).
 */
class AdStateManager(val adStateStore: AdStateNotifier)
