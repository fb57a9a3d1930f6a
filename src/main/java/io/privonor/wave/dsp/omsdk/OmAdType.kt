package io.privonor.wave.dsp.omsdk

/**
 * The session manager's name for the creative type of an OM session; one type with CreativeType2,
 * which the event tasks and the ad screen use, so the session keys of both sides agree.
 */
typealias OmAdType = CreativeType2
