/*
 * Relays measurement events for one ad to the OM SDK objects it holds. OmSessionManager fills
 * adSession and adEvents, plus mediaEvents for native video, then starts the session.
 * processActions then handles each given action in order, calling the matching AdEvents or
 * MediaEvents method on whichever of these is set. A FinishEvent ends the session and clears all
 * three, so later events do nothing until a create method in OmSessionManager sets them again. An
 * action matching no branch is ignored.
 */
package io.privonor.wave.dsp.omsdk

import com.iab.omid.library.adjoeio.adsession.AdEvents
import com.iab.omid.library.adjoeio.adsession.AdSession
import com.iab.omid.library.adjoeio.adsession.media.InteractionType
import com.iab.omid.library.adjoeio.adsession.media.MediaEvents
import com.iab.omid.library.adjoeio.adsession.media.Position
import com.iab.omid.library.adjoeio.adsession.media.VastProperties
import io.privonor.wave.util.Logger
import io.privonor.wave.util.TraceLog

class OmAdTracker {
    /**
     * Null until a create method in OmSessionManager sets it; here it is only read for its id in
     * logs and finished by a FinishEvent.
     */
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    /**
     * Stays null for any session other than native video, in which case every OmEvent is skipped.
     */
    var mediaEvents: MediaEvents? = null

    /**
     * Order matters: the manager passes LoadedEvent before ImpressionEvent, and actions after a
     * FinishEvent in the same call find the fields already cleared.
     */
    fun processActions(vararg actions: OmsdkEvent) {
        TraceLog.trace("triggerOMActions")
        for (adEvent in actions) {
            when (adEvent) {
                is FinishEvent -> {
                    Logger.log("OMPrivonorTracker#finishAdSession: for session: ${adSession?.adSessionId}")
                    adSession?.finish()

                    // Clearing lets the map keep this tracker under its key; the next create call
                    // for that key fills it with a new session.
                    adSession = null
                    adEvents = null
                    mediaEvents = null
                }

                is VastLoaded -> {
                    val rewarded = adEvent.rewarded
                    val skipDuration = adEvent.skipDuration

                    Logger.log("OMPrivonorTracker#adEventsVastLoaded: for session: ${adSession?.adSessionId}")
                    // A rewarded ad is reported as non-skippable. Otherwise skipDuration, in
                    // milliseconds, is passed on as the skip offset, which OM takes in seconds.
                    val vastProperties = if (rewarded) {
                        VastProperties.createVastPropertiesForNonSkippableMedia(
                            true, Position.STANDALONE
                        )
                    } else {
                        // For example, a skipDuration of 5000 gives a skip offset of 5.0; autoplay
                        // is passed as true for both kinds.
                        VastProperties.createVastPropertiesForSkippableMedia(
                            skipDuration / 1000f, true,
                            Position.STANDALONE
                        )
                    }
                    adEvents?.loaded(vastProperties)
                }

                is ImpressionEvent -> {
                    Logger.log("OMPrivonorTracker#adEventImpression: ${adSession?.adSessionId}")
                    adEvents?.impressionOccurred()
                }

                is LoadedEvent -> {
                    Logger.log("OMPrivonorTracker#adEventLoaded: ${adSession?.adSessionId}")
                    adEvents?.loaded()
                }

                is OmEvent -> {
                    val mediaEvent = mediaEvents

                    if (mediaEvent == null) {
                        Logger.log("OMPrivonorTracker#onMediaEvent: mediaEvent is null")
                        // Skips only this action; the rest of the vararg is still processed.
                        continue
                    }

                    Logger.log("OMPrivonorTracker#onMediaEvent: ${adEvent.eventName} for ${adSession?.adSessionId}")
                    // Names are matched exactly, so a different case such as start falls to the
                    // else branch and is only logged.
                    when (adEvent.eventName) {
                        "START" -> {
                            // A missing duration is sent as 1 and a missing volume as 0.
                            mediaEvent.start(
                                adEvent.duration ?: 1f,
                                adEvent.volume ?: 0f
                            )
                        }

                        "RESUME" -> {
                            mediaEvent.resume()
                        }

                        "PAUSE" -> {
                            mediaEvent.pause()
                        }

                        "COMPLETE" -> {
                            mediaEvent.complete()
                        }

                        "CLICKTRACKING" -> {
                            mediaEvent.adUserInteraction(InteractionType.CLICK)
                        }

                        "SKIP" -> {
                            mediaEvent.skipped()
                        }

                        "FIRSTQUARTILE" -> {
                            mediaEvent.firstQuartile()
                        }

                        "MIDPOINT" -> {
                            mediaEvent.midpoint()
                        }

                        "THIRDQUARTILE" -> {
                            mediaEvent.thirdQuartile()
                        }

                        "MUTE" -> {
                            // Mute and unmute carry no level, so they are sent as volume changes
                            // to the range ends, 0 and 1.
                            mediaEvent.volumeChange(0f)
                        }

                        "UNMUTE" -> {
                            mediaEvent.volumeChange(1f)
                        }

                        else -> {
                            Logger.log("OMPrivonorTracker#onMediaEvent: not supported event")
                        }
                    }
                }
            }
        }
    }
}
