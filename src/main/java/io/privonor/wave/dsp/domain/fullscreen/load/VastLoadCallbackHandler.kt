/*
 * Builds a FullscreenAd.Vast from a parsed VAST model and the bid response it came from, then
 * starts fetching its media. The handler is called with the VastModel. It reads auction,
 * experiment, campaign, tracking and UI settings out of the response and hands the finished ad to
 * the AdRegistrationAction. Only after that does it queue downloads on the IO executor. Each
 * download gets a path setter that receives the loader and the ad id.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.ssp.service.v1.UiOptions
import io.privonor.wave.dsp.MediaDownloadTask
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions
import io.privonor.wave.dsp.domain.fullscreen.vast.VastModel
import io.privonor.wave.dsp.toAuction
import io.privonor.wave.dsp.toExperiment
import io.privonor.wave.dsp.toExperimentList
import io.privonor.wave.dsp.toExtraMap
import io.privonor.wave.dsp.toSkipButton
import io.privonor.wave.dsp.getCreativeId
import io.privonor.wave.ext.AdExtensions
import io.privonor.wave.threading.ioExecutor

internal class VastLoadCallbackHandler(
    private val callback: AdRegistrationAction,
    private val response: RequestAdResponse,
    private val adId: String,
    private val loader: FullscreenAdLoader,
) : (VastModel) -> Unit {
    /**
     * At most three downloads are queued: the video file always, the companion only when the model
     * has a companion URL, and the install icon only when the response names one. A failed video
     * download goes to NoOpExceptionHandler, while companion and icon failures go to handlers that
     * also receive the loader and the response.
     */
    override fun invoke(vastModel: VastModel) {

        val type = AdExtensions.getAdType(response)
        val placementId = response.placement.id
        val bidder = response.bid_response.bidder.name

        val auction = response.toAuction()
        val experiment = response.toExperiment()
        // Null when the response carries no experiments.
        val partition = response.experiments?.partition
        val experiments = response.toExperimentList()
        val campaign = Campaign(
            response.bid_response.cid,
            response.bid_response.crid,
            response.bid_response.bundle,
            response.bid_response.language
        )
        val testUser = TestUser(
            response.is_test_user,
            response.realistic_testing
        )
        // Only PRIVONOR advanced bidding counts. Any other value, including none, gives
        // false.
        val isAdvancedBidding = response.bid_response.bidder.advanced_bidding == AdvancedBidding.PRIVONOR
        // Null when ext or privonor_ext is absent; the same holds for the view_url passed below.
        val clickUrl = response.bid_response.ext?.privonor_ext?.click_url
        // A missing ext or imptrackers gives an empty list, never null.
        val impressionTrackers =
            response.bid_response.ext?.imptrackers.orEmpty()
        val creativeId = response.getCreativeId()
        val extras = response.toExtraMap()

        // Null when the response has no ui_options. Inside it, each missing setting stays null,
        // except the end card hide flag, which is false unless it is exactly true. For example, a
        // timeout of 5 becomes 5000L.
        val uiOptions = response.ui_options?.let { options ->
            UIOptions(
                UIOptions.Video(
                    options.video?.install_button?.icon,
                    // timeout is given in seconds, converted to milliseconds
                    options.video?.install_button?.timeout?.times(1_000L),
                    options.video?.skip_button?.toSkipButton(),
                    options.video?.completion?.let {
                        // This when is the result of the let, so it must cover every
                        // CompletionType; each one maps to the VideoOption of the same name.
                        when (it) {
                            UiOptions.Video.CompletionType.SKIP -> UIOptions.Video.VideoOption.SKIP
                            UiOptions.Video.CompletionType.LOOP -> UIOptions.Video.VideoOption.LOOP
                            UiOptions.Video.CompletionType.FREEZE -> UIOptions.Video.VideoOption.FREEZE
                        }
                    }
                ),
                UIOptions.EndCard(
                    options.ec?.hide == true,
                    options.ec?.skip_button?.toSkipButton()
                )
            )
        }

        val isSkipAllowed = AdExtensions.isSkipAllowed(response)

        // The arguments are positional, so their order must match the FullscreenAd.Vast
        // constructor.
        callback(
            FullscreenAd.Vast(
                adId,
                type,
                placementId,
                bidder,
                auction,
                experiment,
                partition,
                experiments,
                campaign,
                testUser,
                isAdvancedBidding,
                clickUrl,
                extras,
                impressionTrackers,
                creativeId,
                isSkipAllowed,
                response.bid_response.ext?.privonor_ext?.view_url,
                // Measured with Open Measurement when the VAST names verification scripts.
                !vastModel.verifications.isNullOrEmpty(),
                vastModel,
                uiOptions
            )
        )
        // download video
        ioExecutor(
            MediaDownloadTask(
                vastModel.mediaFile.url,
                loader.privonorFileDownloader,
                VastMediaPathSetter(loader, adId),
                NoOpExceptionHandler
            )
        )
        // download companion ad
        vastModel.companion?.url?.let { companionAdUrl ->
            ioExecutor(
                MediaDownloadTask(
                    companionAdUrl,
                    loader.privonorFileDownloader,
                    VastCompanionPathSetter(loader, adId),
                    CompanionErrorHandler(loader, response)
                )
            )
        }
        // download install button icon
        response.ui_options?.video?.install_button?.icon?.let { iconUrl ->
            ioExecutor(
                MediaDownloadTask(
                    iconUrl,
                    loader.privonorFileDownloader,
                    InstallIconPathSetter(loader, adId),
                    InstallIconErrorHandler(loader, response)
                )
            )
        }
    }
}
