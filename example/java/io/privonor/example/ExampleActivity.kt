/*
 * Runs the host app's screen for a scripted run: run takes one step string, splits it into a step
 * name and arguments, and calls the matching entry point of the mediation SDK (PrivonorWave) or
 * the DSP SDK (PrivonorAds). Each listener it passes is one of the nested classes, which print
 * every callback through say, tagged with the SDK and the ad kind, so the log shows what each call
 * led to. A token step stores its answer in token, and a later dsp-load step that names no token
 * uses it, so that callback must have arrived first.
 */
package io.privonor.example

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.privonor.wave.R
import io.privonor.wave.dsp.ads.BiddingTokenListener
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.sdk.PrivonorAdImpression
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.sdk.PrivonorImpressionDataListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.UserAcquisitionParameters
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.banner.PrivonorBannerPosition
import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout
import java.util.Date

/**
 * The host app's screen: a banner layout from its layout file, and one step of the run at a time
 * calling the SDKs' public entry points, with every listener callback printed.
 */
class ExampleActivity : AppCompatActivity() {

    /** The last bid token, used by a dsp-load step that names none. */
    var token = ""

    /**
     * Sets the layout before any step runs, because bannerLayout reads example_banner from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.example_activity)
    }

    /**
     * Looked up again on each use rather than cached; the !! throws NullPointerException if the
     * current content view has no example_banner.
     */
    private val bannerLayout get() = findViewById<PrivonorBannerLayout>(R.id.example_banner)!!

    /** Runs one step, e.g. "load:int:interstitial" (see README). */
    fun run(step: String) {
        // Splits on every colon with no limit, so "dsp-load:rew::p1" gives ["dsp-load", "rew", "",
        // "p1"], and the empty third part later falls back to token.
        val a = step.split(":")
        // Only an exact second part "rew" picks the rewarded call. Anything else, or no second
        // part at all, picks interstitial: "load:int:p1" and "load" both give false.
        val rewarded = a.getOrNull(1) == "rew"
        // An unknown step name is only printed. Known steps read their parts by position, so a
        // step with too few parts throws IndexOutOfBoundsException.
        when (a[0]) {
            "token" -> PrivonorAds.getBidToken(object : BiddingTokenListener {
                override fun onTokenReady(token: String) {
                    // The qualified this is needed because plain token here is the parameter. The
                    // value is stored before printing, so a dsp-load run after this callback sees
                    // it.
                    this@ExampleActivity.token = token
                    say("PrivonorAds.onTokenReady: $token")
                }
            })
            "dsp-load" -> {
                // An absent or empty third part means the stored token: "dsp-load:int::p1" uses
                // token, while "dsp-load:int:abc:p1" uses "abc". The fourth part is required.
                val adToken = a.getOrNull(2)?.ifEmpty { null } ?: token
                if (rewarded) PrivonorAds.loadRewardedAdFromToken(adToken, a[3], DspLoad("rewarded"))
                else PrivonorAds.loadInterstitialAdFromToken(adToken, a[3], DspLoad("interstitial"))
            }
            "dsp-show" -> if (rewarded) PrivonorAds.showRewardedAd(this, a[2], DspShow("rewarded"))
            else PrivonorAds.showInterstitialAd(this, a[2], DspShow("interstitial"))
            "load" -> if (rewarded) PrivonorWave.loadRewardedAd(a[2], WaveLoad("rewarded"))
            else PrivonorWave.loadInterstitialAd(a[2], WaveLoad("interstitial"))
            "show" -> if (rewarded) PrivonorWave.showRewardedAd(this, a[2], WaveShow("rewarded"))
            else PrivonorWave.showInterstitialAd(this, a[2], WaveShow("interstitial"))
            "banner-layout" -> when (a[1]) {
                "load" -> bannerLayout.load(Banner("layout"))
                "show" -> bannerLayout.show()
                "hide" -> bannerLayout.hide()
                "destroy" -> bannerLayout.destroy()
            }
            "banner" -> PrivonorWave.showBanner(
                this, a[1], PrivonorBannerConfig(bannerPosition = PrivonorBannerPosition.valueOf(a.getOrElse(2) { "BOTTOM" })),
                Banner(a[1])
            )
            "banner-hide" -> PrivonorWave.hideBanner(a[1])
            "banner-destroy" -> PrivonorWave.destroyBanner(a[1])
            "consent" -> PrivonorWave.openConsentScreen(this, object : PrivonorCMPListener {
                override fun onPresented() = say("PrivonorCMPListener.onPresented")
                override fun onFinished() = say("PrivonorCMPListener.onFinished")
            })
            "privacy" -> {
                // Destructuring needs at least three values after the step name. Each toBoolean is
                // true only for "true" in any letter case, so "privacy:yes:false:TRUE" gives
                // false, false, true.
                val (doNotSell, coppa, consent) = a.drop(1).map { it.toBoolean() }
                // The same three flags go to both SDKs, one after the other, so both sides receive
                // matching values from this step.
                PrivonorWave.setDoNotSell(doNotSell); PrivonorWave.setCOPPA(coppa); PrivonorWave.setHasUserConsent(consent)
                PrivonorAds.setDoNotSell(doNotSell); PrivonorAds.setCOPPA(coppa); PrivonorAds.setHasUserConsent(consent)
            }
            "ua" -> PrivonorWave.setUAParameters(UserAcquisitionParameters(a[1], a[2], a.getOrNull(3), Date()))
            "impressions" -> PrivonorWave.setImpressionDataListener(object : PrivonorImpressionDataListener {
                override fun onImpression(impression: PrivonorAdImpression) = say("onImpression: $impression")
            })
            "license" -> startActivity(Intent().setClassName(this, "io.privonor.wave.ui.license.LicenseActivity"))
            else -> say("unknown step: $step")
        }
    }

    /**
     * Prints either success or the failure exception's class name and message; kind only labels
     * the output.
     */
    private class DspLoad(val kind: String) : PrivonorAdsAdLoadListener {
        override fun onAdLoaded() = say("PrivonorAds $kind onAdLoaded")
        override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) =
            say("PrivonorAds $kind onAdLoadFailed: ${exception::class.simpleName} ${exception.message}")
    }

    /**
     * Implements both the interstitial and the rewarded listener, so one class serves either show
     * call; kind tells them apart in the log.
     */
    private class DspShow(val kind: String) : PrivonorAdsInterstitialAdListener, PrivonorAdsRewardedAdListener {
        override fun onAdDisplayed() = say("PrivonorAds $kind onAdDisplayed")
        override fun onAdClicked() = say("PrivonorAds $kind onAdClicked")
        override fun onAdClosed() = say("PrivonorAds $kind onAdClosed")
        override fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException) =
            say("PrivonorAds $kind onAdDisplayFailed: ${exception::class.simpleName} ${exception.message}")
        override fun onUserRewarded(reward: PrivonorAdsReward) = say("PrivonorAds $kind onUserRewarded: $reward")
    }

    /**
     * The word "load" in onError's line separates it from WaveShow's show errors.
     */
    private class WaveLoad(val kind: String) : PrivonorAdListener {
        override fun onComplete(placementId: String) = say("PrivonorWave $kind onComplete: $placementId")
        override fun onError(exception: Exception) = say("PrivonorWave $kind load onError: $exception")
    }

    /**
     * The same listener type is passed to both PrivonorWave show calls.
     */
    private class WaveShow(val kind: String) : PrivonorRewardedAdShowListener {
        override fun onShow() = say("PrivonorWave $kind onShow")
        override fun onClose() = say("PrivonorWave $kind onClose")
        override fun onError(exception: Exception) = say("PrivonorWave $kind show onError: $exception")
        override fun onAdExpired() = say("PrivonorWave $kind onAdExpired")
        override fun onAdRewarded(amount: Float) = say("PrivonorWave $kind onAdRewarded: $amount")
    }

    /**
     * name is "layout" for the layout view, or the placement id for a banner step, so each printed
     * line says which banner it came from.
     */
    private class Banner(val name: String) : PrivonorBannerAdListener {
        override fun onBannerAdLoaded() = say("banner $name onBannerAdLoaded")
        override fun onBannerAdShown() = say("banner $name onBannerAdShown")
        override fun onBannerAdLoadFailed(exception: Exception) = say("banner $name onBannerAdLoadFailed: $exception")
        override fun onBannerAdDismissed() = say("banner $name onBannerAdDismissed")
    }
}
