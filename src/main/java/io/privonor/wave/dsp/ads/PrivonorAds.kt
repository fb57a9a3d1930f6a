/*
 * Public entry point of the SDK, with static methods for Java callers. initialize sets up the
 * service locator, installs a chained crash handler and starts SDK setup on the CPU executor. The
 * token and load methods check AdsFlags.initialized, then forward work to the shared AdManager
 * from Dependencies on that executor. The show methods gate on ServiceLocator.isInitialized
 * instead. The targeting setters check nothing and write straight to the shared targeting object.
 */
package io.privonor.wave.dsp.ads

import android.app.Activity
import android.app.Application
import io.privonor.wave.ad.AdType
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.internal.CrashHandler
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2
import kotlin.jvm.JvmStatic

@Suppress("unused")
object PrivonorAds {

    @JvmStatic
    fun initialize(application: Application, sdkHash: String, initializationListener: PrivonorAdsInitializationListener) {
        // A repeat call reports completion at once on the caller's thread, without running setup
        // again.
        if (AdsFlags.initialized) {
            initializationListener.onInitializationCompleted()
            return
        }

        // Set before any setup runs, so from here on the other API calls pass their initialized check.
        AdsFlags.initialized = true

        ServiceLocator.initialize(application)
        // Install the SDK's crash handler once, keeping the previous default handler
        if (!CrashHandler.installed) {
            CrashHandler.installed = true
            // Read before the replacement below, so the earlier default handler's reference is
            // saved rather than CrashHandler itself.
            CrashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        }

        // Setup runs asynchronously and the listener goes to SdkInitializationAction, so
        // initialize returns before setup finishes.
        cpuExecutor(SdkInitializationAction(sdkHash, initializationListener))
    }

    @JvmStatic
    fun getBidToken(listener: BiddingTokenListener) {
        if (!AdsFlags.initialized) {
            Logger2.warn(
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls",
                null)
            // Without initialization the listener is answered immediately on the caller's thread,
            // not through an executor.
            listener.onTokenReady("")
        } else {
            cpuExecutor {
                Dependencies.adManager.value.requestBidToken(listener)
            }
        }
    }

    @JvmStatic
    fun loadInterstitialAdFromToken(adToken: String, placementId: String, listener: PrivonorAdsAdLoadListener) {
        if (!AdsFlags.initialized) {
            Logger2.warn(
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls",
                null)
            // Failure is reported synchronously with NotInitialized, and no request is queued.
            listener.onAdLoadFailed(PrivonorAdsAdLoadFailureException.NotInitialized())
        } else {
            cpuExecutor {
                Dependencies.adManager.value.loadAd(adToken, placementId, AdType.INTERSTITIAL, listener)
            }
        }
    }

    @JvmStatic
    fun loadRewardedAdFromToken(adToken: String, placementId: String, listener: PrivonorAdsAdLoadListener) {
        if (!AdsFlags.initialized) {
            Logger2.warn(
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls",
                null)
            // Same check as the interstitial load; only the ad type passed to loadAd differs.
            listener.onAdLoadFailed(PrivonorAdsAdLoadFailureException.NotInitialized())
        } else {
            cpuExecutor {
                Dependencies.adManager.value.loadAd(adToken, placementId, AdType.VIDEO_REWARDED, listener)
            }
        }
    }

    @JvmStatic
    fun showInterstitialAd(
        activity: Activity,
        placementId: String,
        listener: PrivonorAdsInterstitialAdListener
    ) {
        // When this gate fails the listener gets no callback, only a log warning.
        if (ServiceLocator.isInitialized) {
            cpuExecutor {
                Dependencies.adManager.value.showAd(activity, placementId, AdType.INTERSTITIAL, listener)
            }
        } else {
            Logger2.warn(
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls",
                null)
        }
    }

    @JvmStatic
    fun showRewardedAd(activity: Activity, placementId: String, listener: PrivonorAdsRewardedAdListener) {
        if (ServiceLocator.isInitialized) {
            cpuExecutor {
                Dependencies.adManager.value.showAd(activity, placementId, AdType.VIDEO_REWARDED, listener)
            }
        } else {
            Logger2.warn(
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls",
                null)
        }
    }

    @Suppress("unused")
    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean) {
        // The change is queued on the CPU executor with no initialized check, so the value is set
        // whenever that task runs.
        cpuExecutor {
            Dependencies.adsTargeting.value.isRestricted = doNotSell
        }
    }

    @JvmStatic
    fun setCOPPA(coppa: Boolean) {
        cpuExecutor {
            Dependencies.adsTargeting.value.isChildDirected = coppa
        }
    }

    @JvmStatic
    fun setHasUserConsent(huc: Boolean) {
        cpuExecutor {
            Dependencies.adsTargeting.value.hasConsent = huc
        }
    }

    @JvmStatic
    fun getVersion(): String {
        // Returns a constant and needs no initialization.
        return "1.3.4"
    }
}
