package io.privonor.wave.dsp.omsdk

/** Finishes the tracker's OM session and clears it (OmAdTracker.processActions). */
object FinishEvent : OmsdkEvent

/** Sends impressionOccurred() on the session's AdEvents. */
object ImpressionEvent : OmsdkEvent

/** Sends loaded() without VAST properties, for sessions that are not native video. */
object LoadedEvent : OmsdkEvent

/** The event the finish tasks send when an ad is completed, skipped or closed. */
val FINISH: OmsdkEvent = FinishEvent

/** The impression sent after the load event once an ad is shown. */
val STARTED: OmsdkEvent = ImpressionEvent
