package io.privonor.wave.dsp.domain.banner

import android.app.Activity
import android.webkit.WebView
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.DspAd
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser

/**
 * A BANNER DspAd that also keeps its markup, the WebView showing it and its hosting activity.
 * Arguments go to DspAd positionally, with metadata before isTest, unlike this constructor's
 * order.
 */
internal class BannerAd(
    id: String,
    placementId: String,
    bidderName: String,
    auction: Auction,
    experiment: Experiment,
    priority: Int?,
    extras: ArrayList<Experiment>?,
    campaign: Campaign,
    testUser: TestUser,
    isTest: Boolean,
    metadata: LinkedHashMap<String, AdResponseExtraValue>?,
    campaignId: String?,
    bidId: String?,
    payloadIdentifier: String?,
    isPrebid: Boolean,
    val adMarkup: String,
    val webView: WebView,
    val activity: Activity
) : DspAd(
    id,
    AdType.BANNER,
    placementId,
    bidderName,
    auction,
    experiment,
    priority,
    extras,
    campaign,
    testUser,
    metadata,
    isTest,
    campaignId,
    bidId,
    payloadIdentifier,
    isPrebid
)
