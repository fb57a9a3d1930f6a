package io.privonor.wave.di

import android.app.Application
import com.squareup.wire.GrpcClient
import io.privonor.wave.ad.banner.BannerAdControllerImpl
import io.privonor.wave.ad.banner.BannerRegistry
import io.privonor.wave.ad.banner.BannerSlots
import io.privonor.wave.ad.preloading.AdPreloader
import io.privonor.wave.api.billing_tracker.service.v1.BillingTrackerServiceClient
import io.privonor.wave.api.billing_tracker.service.v1.GrpcBillingTrackerServiceClient
import io.privonor.wave.api.config.service.v1.ConfigServiceClient
import io.privonor.wave.api.config.service.v1.GrpcConfigServiceClient
import io.privonor.wave.api.event_tracker.service.v1.EventTrackerServiceClient
import io.privonor.wave.api.event_tracker.service.v1.GrpcEventTrackerServiceClient
import io.privonor.wave.api.ssp.service.v1.GrpcSSPServiceClient
import io.privonor.wave.api.ssp.service.v1.SSPServiceClient
import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.internal.PrivacyPreferenceStore
import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier
import io.privonor.wave.repo.BillingRepository
import io.privonor.wave.repo.EventTrackingRepository
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.repo.config.ConfigRepository
import io.privonor.wave.sentry.LazySentryReporter
import io.privonor.wave.sentry.SentryErrorReporter
import io.privonor.wave.sentry.SentryRepository
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.AppInfoProvider
import io.privonor.wave.util.AppVersionInfo
import io.privonor.wave.util.CacheStore
import io.privonor.wave.util.DeviceUtil
import io.privonor.wave.util.FileStorage
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

internal object ServiceLocator {
    /**
     * Runs an empty block through cpuExecutor the first time this object is touched, before any
     * lazy dependency below is built.
     */
    init {
        cpuExecutor { }
    }

    /**
     * Volatile so a context set on one thread is visible to the lazy initializers running on other
     * threads.
     */
    @Volatile
    lateinit var applicationContext: Application

    val isInitialized: Boolean
        get() = ::applicationContext.isInitialized

    // The property's getter already has the JVM name isInitialized.
    @JvmName("isInitializedNow")
    fun isInitialized() = ::applicationContext.isInitialized

    /**
     * Must run before any property that reads applicationContext. Reading one earlier throws
     * UninitializedPropertyAccessException. Kotlin lazy does not cache that failure, so a later
     * access after initialize builds the instance normally.
     */
    fun initialize(app: Application) {
        // Once the context is set, later calls leave it unchanged.
        if (!::applicationContext.isInitialized) {
            synchronized(this) {
                applicationContext = app
            }
            // The backend address comes from the host's manifest; reading it here means reports
            // sent before init runs (e.g. a failed native library load) already have it.
            ServerEnvironment.configure(internalRetry)
        }
    }

    /* ----------------------------- Base Utils ----------------------------- */

    /*
     * Each property is a Lazy that callers read with .value; where a di/ factory builds the
     * instance, it is named as the initializer. Built once, on first read.
     */
    val internalConfig = lazy(InternalStateFactory)

    val sessionHelper = lazy(InternalHandlerFactory)

    val dataStore: Lazy<SharedPrefsStore> = lazy { SharedPrefsStore(applicationContext, internalConfig.value) }
    /**
     * Building this pulls in configRepository, sessionRepository, requestSender and device data.
     * The first error reported through sentryClient therefore constructs all of them.
     */
    val sentryManager: Lazy<SentryRepository> = lazy {
        SentryRepository(
            applicationContext,
            configRepository.value,
            sessionRepository,
            dataSource,
            preferences.value,
            requestSender.value,
            dataStore.value,
            internalConfig.value
        )
    }

    /** Read both as a Lazy and as the SentryReporter itself (see LazySentryReporter). */
    val sentryClient = LazySentryReporter {
        SentryErrorReporter(
            sentryManager.value
        )
    }

    /** Other names the code reads the error reporter under. */
    val sentryReporter get() = sentryClient
    val sentry get() = sentryClient


    /* ----------------------------- Network & gRPC ----------------------------- */

    val httpClient: Lazy<OkHttpClient> = lazy {
        // callTimeout bounds the whole call, including redirects and retries, so one call never
        // exceeds one minute even when each read or write stays under its own limit. OkHttp
        // rejects a protocol list that lacks HTTP_1_1, unless it holds H2_PRIOR_KNOWLEDGE alone.
        OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .callTimeout(1, TimeUnit.MINUTES)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .build()
    }

    val grpcClient: Lazy<GrpcClient> = lazy(GrpcClientProvider)

    val networkClient = lazy(NetworkServiceFactory)

    val requestSender = lazy(ConnectionFactory)

    val sspService: Lazy<SSPServiceClient> = lazy { GrpcSSPServiceClient(grpcClient.value) }

    /* ----------------------------- Device ----------------------------- */

    val fileStorage: FileStorage by lazy { FileStorage(applicationContext) }

    val preferences: Lazy<DeviceUtil> = lazy { DeviceUtil(applicationContext, fileStorage) }

    val dataSource by lazy(DataSourceProvider)

    val dataRepository: Lazy<DeviceDataProvider> = lazy { DeviceDataProvider(preferences.value, dataSource) }

    /**
     * bannerLoader holds the BannerRegistry and bannerRegistry holds the BannerSlots. Pass them by
     * property name, not by type name.
     */
    val bannerLoader: BannerRegistry by lazy { BannerRegistry() }

    /**
     * The same instance goes to bannerManager and adRepository.
     */
    val bannerRegistry: BannerSlots by lazy { BannerSlots() }

    val utilCache: CacheStore by lazy { CacheStore(applicationContext) }

    val internalRetry by lazy(InternalEventsFactory)

    val adRequestExtras: MediationAdRequestExtraProvider by lazy { MediationAdRequestExtraProvider(adapterState, sentryClient) }

    val bannerManager: Lazy<BannerAdControllerImpl> = lazy {
        BannerAdControllerImpl(
            adRepository = adRepository.value,
            adapterStateHolder = adapterState,
            sentryReport = sentryClient,
            bannerDrawer = bannerLoader,
            adStateNotifier = adStateStore.value,
            sharedPref = dataStore.value,
            refresher = bannerRegistry,
            activityLifecycleNotifier = sessionHelper.value
        )
    }

    val preloadManager: Lazy<AdPreloader> = lazy {
        AdPreloader(
            adRepository = adRepository.value,
            adapterStateHolder = adapterState,
            sentryReport = sentryClient,
            tcfPresentation = consentManager.value,
            adStateNotifier = adStateStore.value,
            sharedPref = dataStore.value
        )
    }

    val adRepository = lazy(RepositoryFactory)

    val configRepository: Lazy<MetadataRepository> = lazy {
        MetadataRepository(
            applicationContext,
            sharedPrefs,
            sessionRepository,
            dataStore.value,
            internalRetry
        )
    }

    val sessionRepository by lazy(RepositoryFactory3)

    /**
     * Returns the instance held by purchaseRepositoryLazy, so both properties always yield one
     * BillingRepository.
     */
    val purchaseRepository: Lazy<BillingRepository> by lazy {
        purchaseRepositoryLazy
    }

    val purchaseRepositoryLazy: Lazy<BillingRepository> = lazy {
        BillingRepository(
            context = applicationContext,
            trackingParameterProvider = userRepository.value,
            billingTrackerServiceClient = billingService.value,
            sentryReport = sentryClient,
            sharedPref = dataStore.value,
            adStateNotifier = adStateStore.value,
            headers = networkClient.value,
            jsonHelper = internalConfig.value
        )
    }

    /**
     * One instance is shared by sessionHelper, the ad, billing and event repositories,
     * preloadManager and mediationState.
     */
    val adStateStore = lazy(AdStateFactory)

    val trackingRepository = lazy(InspectApiFactory)

    val mediationState = lazy(InspectRepositoryFactory)

    val adRegistry = lazy(InspectFactory)

    val billingRepository = lazy(InspectorFactory)

    val connectionStore = lazy(LoggerFactory)

    val eventTracker = lazy(ExternalEventsServiceProvider)

    val cacheStore = lazy(EventLoggerFactory)

    val logRepository = lazy(LogPublisherFactory)

    val billingService: Lazy<BillingTrackerServiceClient> = lazy { GrpcBillingTrackerServiceClient(grpcClient.value) }

    val sharedPrefs: AppVersionInfo by lazy { AppVersionInfo(applicationContext) }

    val lifecycle = lazy(LifecycleFactory)

    val adapterState by lazy(AdapterStateFactory)

    val adapterConfigs by lazy(AdapterConfigFactory)

    /**
     * Shares the single mediationConfig store with mediationInitializer, which receives both this
     * notifier and that store.
     */
    val privacyNotifier: Lazy<MediationPrivacyPreferenceNotifier> = lazy { MediationPrivacyPreferenceNotifier(mediationConfig.value) }

    val mediationInitializer: Lazy<MediationInitializer> = lazy {
        MediationInitializer(
            context = applicationContext,
            configHolder = adapterConfigs,
            adapterState = adapterState,
            privacyStore = mediationConfig.value,
            privacyNotifier = privacyNotifier.value,
            lifeCycleObserver = lifecycle.value
        )
    }

    val eventTrackerService: Lazy<EventTrackerServiceClient> = lazy { GrpcEventTrackerServiceClient(grpcClient.value) }

    val eventRepository: Lazy<EventTrackingRepository> = lazy {
        EventTrackingRepository(
            eventClient = eventTrackerService.value,
            httpCall = requestSender.value,
            trackingParameterProvider = userRepository.value,
            adStateNotifier = adStateStore.value,
            deviceUtil = preferences.value,
            headers = networkClient.value
        )
    }

    val userIdStore = lazy(RepositoryFactory4)

    val userRepository = lazy(RepositoryFactory2)

    val appStateStore = lazy(InternalSessionFactory)

    val timerStore = lazy(UserStatsApiFactory)

    val clickTracker = lazy(UserStatsServiceFactory)

    val appInfoProvider: AppInfoProvider by lazy { AppInfoProvider(applicationContext) }

    /**
     * Shared by sessionHelper and adCache, so both act on the same slot entries.
     */
    val adSlotStore = lazy(UserStatsTrackerFactory)

    val configService: Lazy<ConfigServiceClient> = lazy { GrpcConfigServiceClient(grpcClient.value) }

    val sessionStore = lazy(TcfConsentFactory)

    val adCache = lazy(TcfManagerFactory)

    val keyValueStore = lazy(TcfViewProvider)

    val networkMonitor = lazy(TcfScreenProvider)

    val deviceInfo = lazy(TcfServiceFactory)

    val consentManager = lazy(TcfManagerProvider)

    val mediationAdapter: Lazy<ConfigRepository> = lazy {
        ConfigRepository(
            context = applicationContext,
            configService = configService.value,
            pref = dataStore.value,
            sentryReport = sentryClient,
            metadataRepository = configRepository.value,
            waveLifecycle = lifecycle.value,
            headers = networkClient.value
        )
    }

    /**
     * Backed by dataStore, which needs internalConfig and therefore the application context.
     */
    val mediationConfig: Lazy<PrivacyPreferenceStore> = lazy { PrivacyPreferenceStore(dataStore.value) }

    /*
     * The names other code reads these instances under (SdkInitAction, the factories, the view
     * models); each is the property it stands for, not a second instance.
     */
    val lifecycleObserver get() = lifecycle
    val appVersionInfo get() = lazyOf(sharedPrefs)
    val activityLifecycleNotifier get() = sessionHelper
    val metadataRepository get() = configRepository
    val tcfRepository get() = adCache
    val tcfPresentation get() = consentManager
    val tcfConsentUi get() = keyValueStore
    val eventTrackingRepository get() = eventRepository
    val inspectService get() = billingRepository
    val loggerService get() = logRepository
    val appOpenListener get() = appStateStore
    val appOpenEventService get() = adSlotStore
    val googlePlayServicesDataProvider get() = lazyOf(dataSource)
}
