package io.privonor.wave.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.banner.BannerIdleState
import io.privonor.wave.ad.banner.BannerLoadingState
import io.privonor.wave.di.NativeLibraryLoader
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.internal.CrashHandler
import io.privonor.wave.internal.WaveLifecycleStarter
import io.privonor.wave.internal.init.SdkInitAction
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * The mediation SDK's entry point: initialise once from the app, then preload and show
 * interstitial and rewarded ads by placement, place banners, and pass on the app's user
 * acquisition data and privacy choices. Work runs on the SDK's CPU executor; listeners are called
 * on the main thread.
 */
@Suppress("unused")
object PrivonorWave {

    // The steps that must not repeat (library load, lifecycle tracking, impression feed).
    private val started = AtomicBoolean(false)
    private val impressionFeedAdded = AtomicBoolean(false)

    @Volatile
    internal var impressionDataListener: PrivonorImpressionDataListener? = null

    /**
     * sdkHash falls back to the manifest meta-data io.privonor.wave.sdk.hash; userConsent to the
     * manifest default. A repeated call runs SdkInitAction again, whose one-time steps skip
     * themselves, and the listener is told once init is complete.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        sdkHash: String? = null,
        listener: PrivonorInitializationListener? = null,
        userConsent: Boolean? = null
    ) {
        ServiceLocator.initialize(context.applicationContext as Application)
        // Install the SDK's crash handler once, keeping the previous default handler
        if (!CrashHandler.installed) {
            CrashHandler.installed = true
            CrashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        }
        if (started.compareAndSet(false, true)) {
            NativeLibraryLoader()
            WaveLifecycleStarter().invoke()
            addImpressionFeed()
        }
        cpuExecutor(SdkInitAction(listener, sdkHash, userConsent))
    }

    @JvmStatic
    fun getVersion(): String {
        return "1.3.4"
    }

    @JvmStatic
    fun setUAParameters(parameters: UserAcquisitionParameters) {
        storeNow { ServiceLocator.metadataRepository.value.setUserAcquisitionParameters(parameters) }
    }

    /*
     * The user data the ad requests read from the SDK's preferences (MetadataRepository.getUser)
     * and the wrapper a hybrid framework reports (WrapperConfig); null removes a stored value.
     */
    @JvmStatic
    fun setExternalUserId(externalUserId: String?) {
        storeNow { ServiceLocator.dataStore.value.putString("io.privonor.wave.EXTERNAL_USER_ID", externalUserId) }
    }

    /** The year the user was born; 0 or less is sent as unknown. */
    @JvmStatic
    fun setUserYearOfBirth(yearOfBirth: Int) {
        storeNow { ServiceLocator.dataStore.value.putInt("io.privonor.wave.USER_YOB", yearOfBirth) }
    }

    @JvmStatic
    fun setUserGender(gender: String?) {
        storeNow { ServiceLocator.dataStore.value.putString("io.privonor.wave.USER_GENDER", gender) }
    }

    @JvmStatic
    fun setWrapper(name: String, version: String) {
        storeNow { ServiceLocator.wrapperConfig.value.wrapper = name to version }
    }

    /**
     * Preloads the placement's interstitial; the listener hears onComplete once it can be shown
     * (at once when a loaded ad is waiting), or onError.
     */
    @JvmStatic
    @JvmOverloads
    fun loadInterstitialAd(placementId: String, listener: PrivonorAdListener? = null) {
        loadAd(placementId, AdType.INTERSTITIAL, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun loadRewardedAd(placementId: String, listener: PrivonorAdListener? = null) {
        loadAd(placementId, AdType.VIDEO_REWARDED, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(activity: Activity, placementId: String, listener: PrivonorAdShowListener? = null) {
        ifInitialized {
            ServiceLocator.preloadManager.value.showAd(activity, placementId, AdType.INTERSTITIAL, listener)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showRewardedAd(activity: Activity, placementId: String, listener: PrivonorRewardedAdShowListener? = null) {
        ifInitialized {
            ServiceLocator.preloadManager.value.showAd(activity, placementId, AdType.VIDEO_REWARDED, listener)
        }
    }

    /**
     * A banner placed on the activity itself (config.bannerPosition) when no PrivonorBannerLayout
     * holds the placement. Calling it again after hideBanner shows the same banner again.
     */
    @JvmStatic
    @JvmOverloads
    fun showBanner(
        activity: Activity,
        placementId: String,
        config: PrivonorBannerConfig = PrivonorBannerConfig(),
        listener: PrivonorBannerAdListener? = null
    ) {
        ifInitialized {
            val manager = ServiceLocator.bannerManager.value
            listener?.let { manager.listeners[placementId] = it }
            manager.configs[placementId] = config
            if (!manager.stateMap.containsKey(placementId)) {
                manager.stateMap[placementId] = BannerIdleState(activity)
                manager.handleState(placementId, BannerLoadingState(activity))
            }
            // Shows a hidden banner again, or shows the new one as soon as it has loaded.
            manager.revealHiddenAd(placementId)
        }
    }

    @JvmStatic
    fun hideBanner(placementId: String) {
        ifInitialized {
            ServiceLocator.bannerManager.value.hideAd(placementId)
        }
    }

    @JvmStatic
    fun destroyBanner(placementId: String) {
        ifInitialized {
            ServiceLocator.bannerManager.value.destroyPlacement(placementId)
        }
    }

    /*
     * The privacy choices are stored where the ad requests read them (PrivacyPreferenceStore) and
     * the mediation adapters are told.
     */
    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean) {
        storeNow {
            ServiceLocator.privacyPreferenceStore.value.doNotSell = doNotSell
            cpuExecutor { ServiceLocator.privacyNotifier.value.notifyListeners() }
        }
    }

    @JvmStatic
    fun setCOPPA(coppa: Boolean) {
        storeNow {
            ServiceLocator.privacyPreferenceStore.value.coppa = coppa
            cpuExecutor { ServiceLocator.privacyNotifier.value.notifyListeners() }
        }
    }

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean) {
        storeNow {
            ServiceLocator.privacyPreferenceStore.value.hasUserConsent = hasUserConsent
            cpuExecutor { ServiceLocator.privacyNotifier.value.notifyListeners() }
        }
    }

    /**
     * Opens the consent screen (IAB TCF, its first layer) at the app's request, whether or not
     * consent is due.
     */
    @JvmStatic
    @JvmOverloads
    fun openConsentScreen(activity: Activity, listener: PrivonorCMPListener? = null) {
        ifInitialized {
            ServiceLocator.tcfPresentation.value.show(activity, listener, false)
        }
    }

    /**
     * The listener hears of every billed impression; null stops the reports.
     */
    @JvmStatic
    fun setImpressionDataListener(listener: PrivonorImpressionDataListener?) {
        impressionDataListener = listener
        if (ServiceLocator.isInitialized()) {
            addImpressionFeed()
        }
    }

    private fun loadAd(placementId: String, adType: AdType, listener: PrivonorAdListener?) {
        if (!ServiceLocator.isInitialized()) {
            Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);", null)
            listener?.onError(WaveException("SDK is not initialized"))
            return
        }
        cpuExecutor {
            val preloader = ServiceLocator.preloadManager.value
            listener?.let { preloader.placementListeners.getOrPut(placementId) { mutableSetOf() }.add(it) }
            preloader.loadAd(placementId, adType)
        }
    }

    // Billed impressions reach the impression data listener from the ad event bus.
    private fun addImpressionFeed() {
        if (impressionFeedAdded.compareAndSet(false, true)) {
            ServiceLocator.adStateNotifier.value.impressionTriggerListeners.add(ImpressionDataNotifier)
        }
    }

    // A value the app sets is stored on the calling thread, so an ad request it makes next carries it.
    private fun storeNow(action: () -> Unit) {
        if (ServiceLocator.isInitialized()) action() else ifInitialized(action)
    }

    // Before initialize only a warning is logged; the call does nothing.
    private fun ifInitialized(action: () -> Unit) {
        if (ServiceLocator.isInitialized()) {
            cpuExecutor(action)
        } else {
            Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);", null)
        }
    }
}
