/*
 * Turns one map of mediation adapter extras into a single ad request and sends it. On invoke, it
 * reads user, app, session and SDK data from the metadata repository and the device from the
 * device provider. It builds consent from the stored TC string plus privacy preferences. It then
 * puts all of this into a RequestAdRequest, together with the placement id, a fresh request id,
 * adapter extensions, user acquisition data and wrapper info. The request goes out through
 * RetryingRequest with RequestAdInvoker; a success is logged and passed to handler.onSuccess, and
 * a failure goes straight to handler.onError. Each invoke sends one new request and keeps no state
 * between calls.
 */
package io.privonor.wave.repo

import io.privonor.wave.api.ext.adapter.meta.v1.MetaRequestAdExt
import io.privonor.wave.api.ext.adapter.mintegral.v1.MintegralRequestAdExt
import io.privonor.wave.api.ext.adapter.mintegral.v1.Orientation
import io.privonor.wave.api.ext.adapter.pangle.v1.NetworkIds
import io.privonor.wave.api.ext.adapter.pangle.v1.PangleRequestAdExt
import io.privonor.wave.api.ext.adapter.vungle.v1.VungleRequestAdExt
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.Banner
import io.privonor.wave.api.ssp.service.v1.BidRequest
import io.privonor.wave.api.ssp.service.v1.Consent
import io.privonor.wave.api.ssp.service.v1.RequestAdExt
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.AdapterRequestExtra
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.TcfConstant
import java.util.UUID

/**
 * Implements a function of the adapter extras map, so an instance can be passed wherever that
 * callback type is expected. A null bannerConfig leaves the banner unset.
 */
internal class AdRequestBuilder(
    private val dependencies: AdRepositoryDependencies,
    private val bannerConfig: PrivonorBannerConfig?,
    private val placementConfigId: String,
    private val handler: AdResponseCallback
) : (Map<String, AdapterRequestExtra>) -> Unit {
    override fun invoke(adaptersExtra: Map<String, AdapterRequestExtra>) {

        val user = dependencies.metadataRepository.getUser()
        val device = dependencies.deviceInfoProvider.getDevice(true)

        // The banner is set only when both bannerConfig and its size exist. For example, a size of
        // 320 by 50 gives Banner(w = 320, h = 50); otherwise the bid request carries no banner.
        val adSize = bannerConfig?.bannerSize?.let { size ->
            Banner(w = size.width, h = size.height)
        }

        val request = BidRequest(app = dependencies.metadataRepository.appLazy.value, device = device, user = user, banner = adSize)

        val ua = dependencies.metadataRepository.getUserAcquisition()
        // A missing user acquisition value is only logged as an error; the request still goes out
        // with ua set to null.
        if (ua == null) {
            Logger2.error(
                """
        Please make sure you call PrivonorWave.setUAParameters(UserAcquisitionParameters)
        and provide the following parameters
            Network: String,
            channel: String,
            subId: String,
            installedAt: Date
        Contact Your Veltrix Representative for more info
    """, IllegalArgumentException("User Acquistion is not provided")
            )
        }

        // Consent is built from the stored TC string; privacy preferences are applied on top of it
        val consent = (with(dependencies.tcfRepository) {
            // With a TC string present, tcf_applies comes from the current TCF model and may be
            // null if that model is unset. Without a TC string, the error is logged and an empty
            // Consent is used. In both cases the preference fields below are still filled in.
            pref.prefs.getString(TcfConstant.TCString.key, null)?.let { tcString ->
                Consent(
                    tc = tcString,
                    tcf_applies = tcfModel.get()?.tcfData?.tcf_applies,
                    vendors_consent = pref.getVendorsAndFeaturesConsent()
                )
            }
        } ?: run {
            Logger2.error(
                """
        Please make sure your app received the user's consent on using device data.
        To know more, check the openConsentScreen and hasUserConsent methods.
    """, IllegalArgumentException("User consent not provided")
            )
            Consent()
        }).copy(
            coppa = dependencies.privacyPreferenceProvider.coppa,
            do_not_sell = dependencies.privacyPreferenceProvider.doNotSell,
            has_user_consent = dependencies.privacyPreferenceProvider.hasUserConsent,
        )

        // A new random id is made on each invoke and fixed in the request object that is handed to
        // RetryingRequest.
        val request_id = UUID.randomUUID().toString()
        val sdk = dependencies.metadataRepository.getSdk()
        val session = dependencies.metadataRepository.sessionLazy.value

        val adapterExtras = createAdapterExtras(adaptersExtra)

        // wrapper is read twice, so name and version are read in two separate calls.
        val wrapper = Wrapper(
            name = dependencies.wrapperRepository.wrapper.first,
            version = dependencies.wrapperRepository.wrapper.second
        )

        val requestAdRequest = RequestAdRequest(
            bid_request = request,
            sdk = sdk,
            session = session,
            placement_config_id = placementConfigId,
            request_id = request_id,
            ext = adapterExtras,
            ua = ua,
            wrapper = wrapper,
            consent = consent
        )

        // Identifiers are logged at info level before sending, so the outgoing request can be
        // matched to the "Received ad" log written in the success callback.
        Logger2.info(
            "\nRequesting ad: \nRequestID = ${requestAdRequest.request_id}" +
                ", \nPlacementID = ${requestAdRequest.placement_config_id}" +
                ", \nSessionID = ${session.id}" +
                ", \nUserID = ${user.id}" +
                ", \nExternalUserID = ${user.ext?.external_user_id}" +
                ", \nDeviceID = ${device.ifa}" +
                "\nConsent = $consent\n"
        )

        Logger2.debug(
            "\nadapters:\nMintegral = ${requestAdRequest.ext?.mintegral_ext}" +
                "\nvungle = ${requestAdRequest.ext?.vungle_ext}" +
                "\nMeta = ${requestAdRequest.ext?.meta_ext}" +
                "\nPangle = ${requestAdRequest.ext?.pangle_ext}\n"
        )

        requestAdRequest.bid_request.banner?.let { banner ->
            Logger2.debug("\nBanner: size<W,H> = ${banner.w}x${banner.h}")
        }
        Logger2.debug("\nWrapper: ${requestAdRequest.wrapper}")

        Logger2.debug("\nUA: ${requestAdRequest.ua}")

        Logger2.debug("\ntest: ${requestAdRequest.bid_request.test}")

        // Retries follow a RetryConfig with count 3, base delay 1000 and NonOkStatusPredicate.
        // RequestAdInvoker receives the whole dependency bundle it needs to make the call.
        RetryingRequest(
            request = requestAdRequest,
            call = RequestAdInvoker(dependencies),
            retryConfig = RetryConfig(
                retryCount = 3, baseDelay = 1000, predicate = NonOkStatusPredicate
            )
        ).executeAsync(
            onSuccess = {
                Logger2.info(
                    "Received ad: \nRequestID = ${it.request_id}" +
                        ", \nPlacementID = ${it.placement.id}" +
                        ", \nSessionID = ${session.id}" +
                        ", \nUserID = ${user.id}" +
                        ", \nExternalUserID = ${user.ext?.external_user_id}" +
                        ", \nDeviceID = ${device.ifa}" +
                        ", \nAuctionID = ${it.bid_response.id}" +
                        ", \nCampaignID = ${it.bid_response.cid}" +
                        ", \nCreativeID = ${it.bid_response.crid}\n"
                )

                Logger2.debug("Bidder: ${it.bid_response.bidder.name}")
                handler.onSuccess(it)
            },
            onFailure = handler::onError,
        )

    }

    /**
     * Looks up each of the four known adapters by its AdapterManifest key and maps the extra's two
     * components into that adapter's extension. A missing key leaves that field null, and any
     * other keys are ignored. For example, a map holding only the META entry yields a RequestAdExt
     * with just meta_ext set.
     */
    private fun createAdapterExtras(
        map: Map<String, AdapterRequestExtra>
    ): RequestAdExt {

        // Mintegral always gets portrait orientation and a fixed version string, whatever the
        // extra holds.
        val mintegral_ext = map[AdapterManifest.MINTEGRAL]?.let { (appId, appKey) ->
            MintegralRequestAdExt(
                app_id = appId,
                orientation = Orientation.PORTRAIT,
                version = "1.3.4",
                app_key = appKey
            )
        }

        val vungle_ext = map[AdapterManifest.VUNGLE]?.let { (appId, appKey) ->
            VungleRequestAdExt(
                app_key = appKey,
                app_id = appId
            )
        }

        // The extra's second component goes in as Meta's client_token.
        val meta_ext = map[AdapterManifest.META]?.let { (appId, appKey) ->
            MetaRequestAdExt(
                app_id = appId,
                client_token = appKey
            )
        }

        // For Pangle, the second component fills network_ids.app_id and the first fills the
        // top-level app_id.
        val pangle_ext = map[AdapterManifest.PANGLE]?.let { (appId, appKey) ->
            PangleRequestAdExt(
                network_ids = NetworkIds(app_id = appKey),
                app_id = appId
            )
        }

        return RequestAdExt(
            mintegral_ext = mintegral_ext, vungle_ext = vungle_ext, meta_ext = meta_ext, pangle_ext = pangle_ext
        )
    }

}
