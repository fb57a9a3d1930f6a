/*
 * Runs as a task that combines a view intent with the manager's pending impression to build an
 * external event request, then sends it with retries. It stops early if the intent is not
 * ACTION_VIEW with data, if no impression is pending, or if the impression type's listener rejects
 * the data. The request holds tracking parameters, ad info with the intent's URI as the landing
 * page, and network info. Failures are logged, and unfiltered ones are also reported.
 */
package io.privonor.wave.logger

import android.content.Intent
import android.util.Log
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.external_events.service.v3.ExternalEventAdditionalInfo
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest
import io.privonor.wave.api.shared.external_events.ad_info.v1.AdInfo
import io.privonor.wave.api.shared.external_events.network_info.v1.NetworkInfo
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.ext.isFiltered
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.network.withMetadata
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger
import io.privonor.wave.util.toTimestamp

internal class ImpressionEventTask(val manager: AdLoggerManager, val intent: Intent?) : () -> Unit {
    override fun invoke() {
        // A null intent, another action or missing data ends the task before the pending
        // impression is read.
        val target = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data?.toString() ?: return
        // pendingImpression is read here but not cleared.
        val (impressionType, impressionData) = manager.pendingImpression ?: return

        if (!impressionType.impressionListener.accept(impressionData)) {
            return
        }

        Logger.log(
            "Triggering a logger event for ${impressionType.name}: $impressionData",
        )

        manager.repository.run {
            val enumTypeCode = impressionType.apiCode
            // The timestamp is taken when the task runs, not when the impression was recorded.
            val timestamp: Timestamp = System.currentTimeMillis().toTimestamp()
            val trackingParameters =
                trackingParameterProvider.buildPlacementTrackingParameters(
                    impressionData.auctionId,
                    impressionData.creativeId,
                    impressionData.placementId,
                    impressionData.placementType,
                    impressionData.dsp,
                )

            val externalEventRequest =
                ExternalEventRequest(
                    created_at = timestamp,
                    tracking_parameters = trackingParameters,
                    additional_info =
                        ExternalEventAdditionalInfo(
                            ad_info =
                                AdInfo(
                                    landing_page_url = target,
                                    cpm = impressionData.cpm,
                                    cpi = impressionData.cpi,
                                ),
                            network_info =
                                NetworkInfo(
                                    dsp = impressionData.dsp,
                                    type = impressionData.placementType,
                                    placement_id = impressionData.placementId,
                                    ad_network_id = enumTypeCode,
                                ),
                        ),
                )

            // RetryConfig(3, 1000L) with NonOkStatusPredicate controls the retries. The lambda
            // builds a LogEvent call with headers created when the lambda is invoked.
            RetryingRequest(
                externalEventRequest,
                {
                    serviceClient.LogEvent()
                        .withMetadata(headers.buildHeaders())
                },
                RetryConfig(3, 1000L, NonOkStatusPredicate),
            ).executeAsync(
                {
                    Logger.log("Successfully sent Logger event: $externalEventRequest")
                },
                {
                    Logger.log("Error trying to send logger event.", Log.INFO)
                    // Filtered errors are only logged at info level; all others also go to the
                    // error reporter.
                    if (!it.isFiltered()) {
                        manager.sentryReport.sendWithDefaults(
                            "FAILED_EXTERNAL_EVENT_REQUEST",
                            it,
                            null,
                        )
                    }
                },
            )
        }
    }
}
