/*
 * Holds the state notifier and HTTP caller that show-side handlers such as TrackingUrlHandler
 * share.
 */
package io.privonor.wave.dsp.domain.fullscreen.show

import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.network.HttpCaller

internal class FullscreenShowDependencies(
    val dspAdStateNotifier: AdStateNotifier,
    val httpCall: HttpCaller,
)
