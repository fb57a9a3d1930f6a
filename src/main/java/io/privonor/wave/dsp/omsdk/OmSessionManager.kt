/*
 * Creates and starts OM SDK ad sessions and keeps one OmAdTracker per ad and type in trackers.
 * createAdSession builds the configuration and context for an OmAdType and registers the view.
 * createHtmlSession and createVerificationSession call it, store the new session and its event
 * objects in the tracker for the key, and start it. The HTML path also signals loaded and
 * impression at once. The verification path adds friendly obstructions and, for native video,
 * media events, and leaves loaded and impression to later processActions calls. resolveAdType
 * picks the OmAdType for a tracked event from its location extra or its ad class.
 */
package io.privonor.wave.dsp.omsdk

import android.app.Application
import android.view.View
import android.webkit.WebView
import com.iab.omid.library.adjoeio.adsession.AdEvents
import com.iab.omid.library.adjoeio.adsession.AdSession
import com.iab.omid.library.adjoeio.adsession.AdSessionConfiguration
import com.iab.omid.library.adjoeio.adsession.AdSessionContext
import com.iab.omid.library.adjoeio.adsession.ImpressionType
import com.iab.omid.library.adjoeio.adsession.Owner
import com.iab.omid.library.adjoeio.adsession.Partner
import com.iab.omid.library.adjoeio.adsession.VerificationScriptResource
import com.iab.omid.library.adjoeio.adsession.media.MediaEvents
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest.Extras.Click.Location
import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.banner.BannerAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.vast.Verification
import io.privonor.wave.util.Logger
import io.privonor.wave.util.TraceLog
import java.net.URL

class OmSessionManager(
    val app: Application,
    val jsProvider: OmsdkJsProvider,
    val dspAdStateNotifier: AdStateNotifier,
    val adStateNotifier: io.privonor.wave.ad.state.AdStateNotifier
) {

    /**
     * Built on first use by a native or HTML context, then shared by every session this manager
     * creates.
     */
    private val partner: Lazy<Partner> = lazy {
        PartnerFactory()
    }

    /**
     * Keyed by OmSessionKey, which joins the ad id and type name with an underscore, so one ad can
     * hold a tracker per type. A repeat call for a key reuses the tracker and replaces its
     * session.
     */
    val trackers: Lazy<MutableMap<String, OmAdTracker>> = lazy { mutableMapOf() }


    fun createHtmlSession(adId: String, adView: WebView) {
        Logger.log("OMPrivonor#createHtmlSession: ")
        TraceLog.trace("createHtmlSession")

        val omAdType = OmAdType.HtmlDisplay
        val sessionKey = OmSessionKey.sessionKey(adId, omAdType)
        Logger.log("OMPrivonor#createHtmlSession: $sessionKey")

        val adSession = createAdSession(omAdType, adView, emptyList())

        // The apply block runs for new and reused trackers alike, replacing any earlier session
        // and AdEvents while leaving mediaEvents as it was.
        val tracker = trackers.value.getOrPut(sessionKey, defaultValue = {
            Logger.log("OMPrivonor#createHtmlSession: new tracker")
            OmAdTracker()
        }).apply {
            TraceLog.trace("updateAdSession")
            Logger.log("OMPrivonorTracker#updateAdSession: ${adSession.adSessionId}")
            this.adSession = adSession
            adEvents = AdEvents.createAdEvents(adSession)
        }

        Logger.log("OMPrivonor#createHtmlSession: start session ${adSession.adSessionId}")
        // The session is started only after its tracker holds the new AdEvents, and loaded and
        // impression are sent after start.
        adSession.start()

        // LoadedEvent sends loaded() with no properties, so loaded is always signalled before the
        // impression.
        tracker.processActions(LoadedEvent, ImpressionEvent)
    }

    fun createVerificationSession(
        sessionAdId: String, creativeType: OmAdType, trackingView: View,
        vastTrackers: List<Verification>,
        friendlyObstructions: List<FriendlyObstruction>
    ) {
        TraceLog.trace("createVerificationSession")
        val adSession = createAdSession(creativeType, trackingView, vastTrackers)
        // Obstructions are registered on the session before it starts; an empty list adds none.
        for (obstruction in friendlyObstructions) {
            adSession.addFriendlyObstruction(
                obstruction.view, obstruction.purpose, obstruction.description
            )
        }

        val sessionKey = OmSessionKey.sessionKey(sessionAdId, creativeType)
        val tracker = trackers.value.getOrPut(sessionKey, defaultValue = {
            OmAdTracker()
        }).apply {
            TraceLog.trace("updateAdSession")
            Logger.log("OMPrivonorTracker#updateAdSession: ${adSession.adSessionId}")
            this.adSession = adSession
            adEvents = AdEvents.createAdEvents(adSession)
        }

        val isVideo = creativeType == OmAdType.NativeVideo

        // Media events are only tracked for native video sessions
        if (isVideo) {
            tracker.mediaEvents = MediaEvents.createMediaEvents(adSession)
        }

        // Unlike createHtmlSession, this sends no loaded or impression event; those arrive only
        // through the tracker's processActions.
        Logger.log("OMPrivonor#createVerificationSession: start session ${adSession.adSessionId}")
        adSession.start()
    }

    fun createAdSession(
        omAdType: OmAdType,
        adView: View,
        verifications: List<Verification>
    ): AdSession {
        // The arguments are creative type, impression type, impression owner, media events owner
        // and whether verification scripts are isolated. Only video names a media events owner,
        // and only NativeDisplay isolates scripts and counts the impression once viewable rather
        // than at render.
        val config = when (omAdType) {
            OmAdType.NativeVideo -> AdSessionConfiguration.createAdSessionConfiguration(
                com.iab.omid.library.adjoeio.adsession.CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            )

            OmAdType.NativeDisplay -> AdSessionConfiguration.createAdSessionConfiguration(
                com.iab.omid.library.adjoeio.adsession.CreativeType.NATIVE_DISPLAY,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NONE,
                true
            )

            OmAdType.HtmlDisplay -> AdSessionConfiguration.createAdSessionConfiguration(
                com.iab.omid.library.adjoeio.adsession.CreativeType.HTML_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NONE,
                false
            )
        }

        val context = when (omAdType) {
            OmAdType.NativeVideo, OmAdType.NativeDisplay -> {
                // Each Verification becomes a script resource, built with vendorKey and parameters
                // when parameters are present and otherwise from its url alone. A malformed url
                // makes URL throw, and no session is created.
                val scripts = verifications
                    .map {
                        it.parameters?.let { parameters ->
                            VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                it.vendorKey, URL(it.url),
                                parameters
                            )
                        } ?: VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                            URL(it.url)
                        )
                    }
                    .also { scripts: List<VerificationScriptResource> ->
                        for (script in scripts) {
                            Logger.log("OMPrivonor#createNativeAdSessionContext: ${script.toJsonObject()}")
                        }
                    }

                // The two trailing nulls are the content url and custom reference data.
                AdSessionContext.createNativeAdSessionContext(
                    partner.value,
                    // Until the download task has stored a script, the bundled one is used, as
                    // the OM SDK takes no native session without it.
                    jsProvider.jsResult.get()?.first ?: jsProvider.loadLocalJs()?.first,
                    scripts,
                    null,
                    null
                )
            }

            OmAdType.HtmlDisplay -> {
                // The view must be a WebView here, or the cast fails. The nulls are again content
                // url and custom reference data.
                AdSessionContext.createHtmlAdSessionContext(
                    partner.value,
                    adView as WebView,
                    null,
                    null
                )
            }
        }

        val adSession = AdSession.createAdSession(config, context)
        // The session is returned registered but not started; each caller starts it after wiring
        // its tracker.
        adSession.registerAdView(adView)

        return adSession
    }

    companion object {
        /**
         * Prefers the EXTRA_LOCATION extra. VIDEO gives NativeVideo for a Vast ad and HtmlDisplay
         * otherwise. ENDCARD gives HtmlDisplay when the Vast companion has a non-empty url, and
         * NativeDisplay when that url is null or empty. Any other location gives NativeVideo.
         * Without the extra, or when reading it throws, the ad class decides: Vast is NativeVideo,
         * MRAID and banners are HtmlDisplay, and anything else throws
         * UnsupportedOperationException.
         */
        @JvmStatic
        fun resolveAdType(event: CustomEvent): OmAdType {
            event.extras["EXTRA_LOCATION"]
                ?.let { location ->
                    val locationAdType = try {
                        when (
                            Location.valueOf(
                                location as String
                            )
                        ) {
                            Location.VIDEO -> {
                                if (event.ad is FullscreenAd.Vast) {
                                    OmAdType.NativeVideo
                                } else {
                                    OmAdType.HtmlDisplay
                                }
                            }

                            Location.ENDCARD -> {
                                // A non-Vast ad fails this cast. The catch below turns that, like
                                // a non-String extra or an unknown Location name, into null, so
                                // the ad class decides.
                                val vast = event.ad as FullscreenAd.Vast
                                if (vast.vast.companion?.url?.isNotEmpty() == true) {
                                    OmAdType.HtmlDisplay
                                } else {
                                    OmAdType.NativeDisplay
                                }
                            }

                            else -> {
                                OmAdType.NativeVideo
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("tryOptional WARNING", 4)
                        null
                    }
                    if (locationAdType != null) {
                        // Returns from resolveAdType itself, not only from the let block.
                        return locationAdType
                    }
                }

            return when (event.ad) {
                is FullscreenAd.Vast -> OmAdType.NativeVideo
                is FullscreenAd.MRAID -> OmAdType.HtmlDisplay
                is BannerAd -> OmAdType.HtmlDisplay
                else -> throw UnsupportedOperationException()
            }
        }
    }
}
