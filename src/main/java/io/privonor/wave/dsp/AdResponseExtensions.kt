/*
 * Extension functions decode the bid response carried in a mediation load configuration and map it
 * onto the DSP's own domain types: experiments, extra values, auction ids and creative id. A last
 * function maps skip-button UI options. Decoding comes first, and the response mappers take its
 * result. A decoding failure ends in null rather than an exception, so callers test for null
 * before mapping.
 */
package io.privonor.wave.dsp

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.ssp.service.v1.UiOptions
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import kotlin.text.Charsets

/**
 * The response travels as a String in extras, and ISO-8859-1 turns each char 0–255 back into one
 * byte, giving the raw message bytes. Returns null when the extra is missing, and also when the
 * cast or the decode throws.
 */
fun MediationAdLoadConfiguration.decodeAdResponse(): RequestAdResponse? {
    try {
        (extras["extra-ad-response"] as String?)?.toByteArray(Charsets.ISO_8859_1)?.let { return RequestAdResponse.ADAPTER.decode(it) }
    } catch (e: Exception) {
        Logger2.log("tryOptional WARNING", 4)
        // Reporting needs the service locator, so before initialization only an error line is
        // logged.
        if (ServiceLocator.isInitialized()) {
            ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
        } else {
            Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
    }
    return null
}

internal fun RequestAdResponse.toExperiment(): Experiment = Experiment(
    experiment?.group?.name,
    experiment?.name
)

internal fun RequestAdResponse.toExperimentList(): ArrayList<Experiment>? = this.experiments?.let {
    val experiments = arrayListOf<Experiment>()
    // An experiments wrapper whose list is null yields null rather than an empty list, and entries
    // keep their order.
    it.list?.forEach { e ->
        experiments.add(Experiment(e.group, e.name, e.type))
    } ?: return null
    experiments
}

/**
 * Null when extra or its inner map is absent. The LinkedHashMap keeps the source map's entry
 * order.
 */
internal fun RequestAdResponse.toExtraMap(): LinkedHashMap<String, AdResponseExtraValue>? = extra?.extra?.map {
    it.key to AdResponseExtraValue(
        any = it.value.any?.let { AdResponseExtraValue.AnyExtra(it.typeUrl, it.value) },
        extra_string = it.value.shared_extra_v1_string,
        extra_int32 = it.value.shared_extra_v1_int32,
        extra_int64 = it.value.shared_extra_v1_int64,
        extra_float = it.value.shared_extra_v1_float
    )
}?.toMap(LinkedHashMap())

/**
 * Falls back from crid to cid to the bid response id, so it is null only when all three are.
 */
internal fun RequestAdResponse.getCreativeId(): String? = with(this.bid_response) {
    this.crid ?: this.cid ?: this.id
}

/**
 * The same id read as a property, as the MRAID loader does; its getter gets its own JVM name, as
 * getCreativeId is taken by the function above.
 */
internal val RequestAdResponse.creativeId: String?
    @JvmName("creativeIdOf") get() = getCreativeId()

internal fun RequestAdResponse.toAuction(): Auction = Auction(
    id = bid_response.id,
    id_bid = bid_response.bid_id,
    id_imp = bid_response.imp_id,
    exchange_name = exchange_name?.name
)

internal fun UiOptions.SkipButton.toSkipButton(): UIOptions.SkipButton {
    val type: UIOptions.SkipButton.SkipButtonAction = when (this.type) {
        UiOptions.SkipButton.Type.FAST_FORWARD -> UIOptions.SkipButton.SkipButtonAction.FAST_FORWARD
        UiOptions.SkipButton.Type.SKIP -> UIOptions.SkipButton.SkipButtonAction.SKIP
        UiOptions.SkipButton.Type.CLOSE -> UIOptions.SkipButton.SkipButtonAction.CLOSE
    }
    // Timeout is given in seconds, converted to milliseconds
    val timeout: Long? = this.timeout?.let { it * 1000L }

    // For example, a timeout of 5 becomes 5000, and no timeout stays null.
    return UIOptions.SkipButton(type, timeout)
}
