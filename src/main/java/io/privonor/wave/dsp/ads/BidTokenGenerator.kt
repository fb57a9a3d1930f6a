/*
 * Builds an ad request from app, device, user, SDK, session, wrapper and consent data and
 * serializes it. It then gzips the bytes and Base64-encodes them into a single-line, URL-safe
 * token for the listener. All of this runs synchronously on the calling thread. Any exception
 * raised along the way is reported, and the listener then receives an empty string instead of a
 * token.
 */
package io.privonor.wave.dsp.ads

import android.util.Base64
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.BidRequest
import io.privonor.wave.api.ssp.service.v1.Consent
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.WrapperConfig
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.reportError
import io.privonor.wave.tcf.TcfRepository
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.TcfConstant
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.GZIPOutputStream

internal class BidTokenGenerator(
    val metadataRepository: MetadataRepository,
    val wrapperRepository: WrapperConfig,
    val tcfRepository: TcfRepository,
    val adsTargeting: AdsTargeting,
    val deviceInfoProvider: DeviceDataProvider,
    val sentryReport: SentryReporter,
) {
    /**
     * An empty string passed to the listener marks failure, so callers should treat "" as no
     * token.
     */
    fun generateBidToken(listener: BiddingTokenListener) {
        var request: RequestAdRequest? = null
        val baos = ByteArrayOutputStream()
        try {
            val app = metadataRepository.appLazy.value

            val device = deviceInfoProvider.getDevice(false)
            val bidRequest = BidRequest(
                app = app,
                device = device,
                user = metadataRepository.getUser(),
            )
            request = RequestAdRequest(
                bid_request = bidRequest,
                sdk = metadataRepository.getSdk(),
                session = metadataRepository.sessionLazy.value,
                external_id = "",
                request_id = UUID.randomUUID().toString(),
                ua = metadataRepository.getUserAcquisition(),
                wrapper = Wrapper(
                    name = wrapperRepository.wrapper.first,
                    version = wrapperRepository.wrapper.second,
                ),
                consent = Consent(
                    tc = tcfRepository.pref.prefs
                        .getString(TcfConstant.TCString.key, null),
                    coppa = adsTargeting.isChildDirected,
                    do_not_sell = adsTargeting.isRestricted,
                    has_user_consent = adsTargeting.hasConsent,
                ),
                client_ts = DateFormats.toTimestamp(System.currentTimeMillis()),
            )

            val data = request.encode()

            // The use block closes the gzip stream, which flushes the remaining data and trailer
            // into baos; reading baos before that would yield incomplete gzip data.
            GZIPOutputStream(baos).use { it.write(data) }

            // URL_SAFE replaces + and / with - and _, and NO_WRAP drops line breaks, so the token
            // is one unbroken string.
            val token = Base64.encodeToString(
                baos.toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP,
            )

            baos.close()

            Logger2.log("Created a request for PrivonorAds bid token: $request")
            Logger2.log("Generated token: $token")

            listener.onTokenReady(token)
        } catch (e: Exception) {
            // The listener is still called here, so a caller waiting for the callback gets the
            // empty-string failure value instead of nothing.
            reportError(sentryReport, tag = "ERROR_GENERATE_BID_TOKEN", throwable = e)
            listener.onTokenReady("")
            return
        }
    }
}
