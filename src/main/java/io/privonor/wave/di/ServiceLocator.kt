package io.privonor.wave.di

import android.app.Application
import com.squareup.wire.GrpcClient
import io.privonor.wave.ad.banner.BannerAdControllerImpl
import io.privonor.wave.ad.banner.BannerRegistry
import io.privonor.wave.ad.banner.BannerSlots
import io.privonor.wave.ad.preloading.AdPreloader
import io.privonor.wave.ad.state.AdStateStore
import io.privonor.wave.api.billing_tracker.service.v1.BillingTrackerService
import io.privonor.wave.api.billing_tracker.service.v1.BillingTrackerService2
import io.privonor.wave.api.config.service.v1.ConfigService
import io.privonor.wave.api.config.service.v1.ConfigService2
import io.privonor.wave.api.event_tracker.service.v1.EventTrackerService
import io.privonor.wave.api.event_tracker.service.v1.EventTrackerService2
import io.privonor.wave.api.ssp.service.v1.SspService
import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.data.DeviceDataSource
import io.privonor.wave.internal.InternalConfig
import io.privonor.wave.internal.PrivacyPreferenceStore
import io.privonor.wave.internal.Retry
import io.privonor.wave.internal.SessionMetaDataHelper
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.network.GrpcSender
import io.privonor.wave.network.NetworkClient
import io.privonor.wave.repo.AdRepository
import io.privonor.wave.repo.BillingRepository
import io.privonor.wave.repo.EventTrackingRepository
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.SessionRepository
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.repo.UserRepository
import io.privonor.wave.repo.config.ConfigRepository
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.SentryErrorReporter
import io.privonor.wave.sentry.SentryReporter2
import io.privonor.wave.tcf.IConsentManager
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.AppInfoProvider
import io.privonor.wave.util.AppVersionInfo
import io.privonor.wave.util.CacheStore
import io.privonor.wave.util.DeviceUtil
import io.privonor.wave.util.FileStorage
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

object ServiceLocator {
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
        }
    }

    /* ----------------------------- Base Utils ----------------------------- */

    val internalConfig: InternalConfig by lazy {
        InternalConfigImpl(applicationContext)
    }

    val sessionHelper: SessionMetaDataHelper by lazy {
        SessionMetaDataHelper(
            sessionRepository,
            sessionStore,
            internalConfig,
            adStateStore,
            adSlotStore,
        )
    }

    val dataStore: SharedPrefsStore by lazy { SharedPrefsStore(applicationContext, internalConfig) }
    /**
     * Building this pulls in configRepository, sessionRepository, requestSender and device data.
     * The first error reported through sentryClient therefore constructs all of them.
     */
    val sentryManager: SentryReporter2 by lazy {
        SentryReporter2(
            applicationContext,
            configRepository,
            sessionRepository,
            dataSource,
            preferences,
            requestSender,
            dataStore,
            internalConfig
        )
    }

    val sentryClient: Lazy<SentryReporter> = lazy {
        SentryErrorReporter(
            sentryManager
        )
    }

    /** Other names the code reads the error reporter under. */
    val sentryReporter get() = sentryClient
    val sentry get() = sentryClient


    /* ----------------------------- Network & gRPC ----------------------------- */

    val httpClient: OkHttpClient by lazy {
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

    val grpcClient: GrpcClient by lazy { GrpcOkHttpClient(internalConfig) }

    val networkClient: NetworkClient by lazy { Http2Client(internalConfig) }

    val requestSender: GrpcSender by lazy { GrpcSender(internalConfig) }

    val sspService: SspService by lazy { SspService(grpcClient) }

    /* ----------------------------- Device ----------------------------- */

    val fileStorage: FileStorage by lazy { FileStorage(applicationContext) }

    val preferences: DeviceUtil by lazy { DeviceUtil(applicationContext, fileStorage) }

    val dataSource: DeviceDataSource by lazy {
        DeviceDataProviderImpl(applicationContext, preferences, internalConfig, dataStore)
    }

    val dataRepository: DeviceDataProvider by lazy { DeviceDataProvider(preferences, dataSource) }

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

    val internalRetry: Retry by lazy { Retry(internalConfig, requestSender, utilCache) }

    val adRequestExtras: MediationAdRequestExtraProvider by lazy { MediationAdRequestExtraProvider(adapterState, sentryClient) }

    val bannerManager: BannerAdControllerImpl by lazy {
        BannerAdControllerImpl(
            adRepository = adRepository,
            adapterState = adapterState,
            sentryManager = sentryClient,
            bannerAdLoader = bannerLoader,
            adStateStore = adStateStore,
            dataStore = dataStore,
            bannerReg = bannerRegistry,
            sessionHelper = sessionHelper
        )
    }

    val preloadManager: AdPreloader by lazy {
        AdPreloader(
            adRepository = adRepository,
            adapterState = adapterState,
            sentryClient = sentryClient,
            consentManager = consentManager,
            adStateStore = adStateStore,
            store = dataStore
        )
    }

    val adRepository: AdRepository by lazy {
        AdRepositoryImpl(
            _dataSource = dataRepository,
            requestSender = requestSender,
            dataStore = dataStore,
            analyticsStore = eventRepository,
            sspService = sspService,
            sentryClient = sentryClient,
            _trackingRepository = trackingRepository,
            sessionHelper = sessionHelper,
            bannerRegistry = bannerRegistry,
            internalConfig = internalConfig
        )
    }

    val configRepository: MetadataRepository by lazy {
        MetadataRepository(
            applicationContext,
            sharedPrefs,
            sessionRepository,
            dataStore,
            internalRetry
        )
    }

    val sessionRepository: SessionRepository by lazy {
        SessionRepositoryImpl(
            store = dataStore,
            api = requestSender,
            internalConfig = internalConfig
        )
    }

    /**
     * Returns the instance held by purchaseRepositoryLazy, so both properties always yield one
     * BillingRepository.
     */
    val purchaseRepository: BillingRepository by lazy {
        purchaseRepositoryLazy
    }

    val purchaseRepositoryLazy: BillingRepository by lazy {
        BillingRepository(
            context = applicationContext,
            userRepository = userRepository,
            billingService = billingService,
            sentryClient = sentryClient,
            dataStore = dataStore,
            adStateStore = adStateStore,
            networkClient = networkClient,
            internalConfig = internalConfig
        )
    }

    /**
     * One instance is shared by sessionHelper, the ad, billing and event repositories,
     * preloadManager and mediationState.
     */
    val adStateStore: AdStateStore by lazy { InMemoryStore(internalConfig) }

    val trackingRepository: AdTrackingRepository by lazy { AdTrackingRepositoryImpl(requestSender) }

    val mediationState: MediationStateTracer by lazy { MediationStateMachine(adStateStore, sentryClient) }

    val adRegistry: AdFormatHandlerRegistry by lazy {
        AdFormatRegistry(
            trackAd = trackingRepository,
            adRender = AdRendererImpl(trackingRepository),
            analyticStore = eventRepository,
            dataStore = dataStore,
            appInfoProvider = appInfoProvider,
            clickTracker = clickTracker
        )
    }

    val billingRepository: BillingTracker by lazy {
        BillingTracker(
            api = billingService,
            dataStore = dataStore,
            adStateStore = adStateStore,
            userRepository = userRepository,
            sentryClient = sentryClient
        )
    }

    val connectionStore: ConnectionStore by lazy { ConnectionStoreImpl(applicationContext) }

    val eventTracker: EventTracker by lazy { EventTracker(eventRepository) }

    val cacheStore: CacheStoreProvider by lazy { CacheStoreImpl(applicationContext) }

    /**
     * dataRepository is passed both as dataSource and as deviceDataProvider.
     */
    val logRepository: LogsRepository by lazy {
        LogsRepository(
            requestSender = requestSender,
            connectionStore = connectionStore,
            sentryClient = sentryClient,
            preferences = preferences,
            dataStore = dataStore,
            utmRepository = eventRepository,
            dataSource = dataRepository,
            sessionRepository = sessionRepository,
            billingRepository = billingRepository,
            networkClient = networkClient,
            deviceDataProvider = dataRepository
        )
    }

    val billingService: BillingTrackerService by lazy { BillingTrackerService2(grpcClient) }

    val sharedPrefs: AppVersionInfo by lazy { AppVersionInfo(applicationContext) }

    val lifecycle: WaveLifecycle by lazy { WaveLifecycle(applicationContext) }

    val adapterState: AdapterStateHolder by lazy { MediationAdapterState(dataStore, sentryClient) }

    val adapterConfigs: AdapterConfigRepository by lazy { MediationAdapterConfigHolder(sentryClient = sentryClient) }

    /**
     * Shares the single mediationConfig store with mediationInitializer, which receives both this
     * notifier and that store.
     */
    val privacyNotifier: MediationPrivacyPreferenceNotifier by lazy { MediationPrivacyPreferenceNotifier(mediationConfig) }

    val mediationInitializer: MediationInitializer by lazy {
        MediationInitializer(
            context = applicationContext,
            configHolder = adapterConfigs,
            adapterState = adapterState,
            privacyStore = mediationConfig,
            privacyNotifier = privacyNotifier,
            lifeCycleObserver = lifecycle
        )
    }

    val eventTrackerService: EventTrackerService by lazy { EventTrackerService2(grpcClient) }

    val eventRepository: EventTrackingRepository by lazy {
        EventTrackingRepository(
            trackerService = eventTrackerService,
            api = requestSender,
            repository = userRepository,
            adStateStore = adStateStore,
            preferences = preferences,
            networkClient = networkClient
        )
    }

    val userIdStore: UserIdStore by lazy { UserIdStoreImpl(dataStore, internalConfig) }

    val userRepository: UserRepository by lazy { UserRepositoryImpl(eventTrackerService, userIdStore) }

    val appStateStore: AppStateStore by lazy { AppStateStoreImpl(applicationContext) }

    val timerStore: TimerStore by lazy { TimerStoreImpl() }

    val clickTracker: ClickTracker by lazy { ClickTrackerImpl(store = eventRepository) }

    val appInfoProvider: AppInfoProvider by lazy { AppInfoProvider(applicationContext) }

    /**
     * Shared by sessionHelper and adCache, so both act on the same slot entries.
     */
    val adSlotStore: AdSlotStore by lazy { InMemoryAdSlotStore() }

    val configService: ConfigService by lazy { io.privonor.wave.api.config.service.v1.ConfigService2(grpcClient) }

    val sessionStore: SessionStore by lazy { AdsSessionStore() }

    val adCache: AdCache by lazy { InMemoryAdCache(adSlotStore, sessionHelper) }

    val keyValueStore: KeyValueStore by lazy { AppStatePrefsStore(applicationContext) }

    val networkMonitor: NetworkMonitor by lazy { NetworkMonitorImpl(applicationContext) }

    val deviceInfo: DeviceInfoProvider by lazy { DeviceInfo(applicationContext) }

    val consentManager: IConsentManager by lazy { ConsentManagerImpl(sspService, deviceInfo) }

    val mediationAdapter: ConfigRepository by lazy {
        ConfigRepository(
            context = applicationContext,
            configService = configService,
            store = dataStore,
            sentryClient = sentryClient,
            configRepository = configRepository,
            observer = lifecycle,
            networkClient = networkClient
        )
    }

    /**
     * Backed by dataStore, which needs internalConfig and therefore the application context.
     */
    val mediationConfig: PrivacyPreferenceStore by lazy { PrivacyPreferenceStore(dataStore) }
}
