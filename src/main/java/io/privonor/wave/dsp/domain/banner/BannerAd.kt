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
 * Arguments go to DspAd positionally, with extras before isAdvancedBidding, unlike this constructor's
 * order.
 */
internal class BannerAd(
    id: String,
    placementId: String,
    bidderName: String,
    auction: Auction,
    experiment: Experiment,
    partition: Int?,
    experiments: ArrayList<Experiment>?,
    campaign: Campaign,
    testUser: TestUser,
    isAdvancedBidding: Boolean,
    extras: LinkedHashMap<String, AdResponseExtraValue>?,
    viewUrl: String?,
    clickUrl: String?,
    creativeId: String?,
    isOm: Boolean,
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
    partition,
    experiments,
    campaign,
    testUser,
    extras,
    isAdvancedBidding,
    viewUrl,
    clickUrl,
    creativeId,
    isOm
)
