/*
 * Holds the SDK's components as process-wide singletons that are built on first read and then
 * shared: HTTP and gRPC clients, repositories, banner and preload ad controllers, mediation,
 * privacy and consent pieces, and error reporting. initialize must store the Application first,
 * because many initializers read applicationContext, and reading that lateinit property earlier
 * throws UninitializedPropertyAccessException. Reading one property's value reads the values it
 * depends on, so a single read can build a whole chain, each link only once. Lazy properties are
 * read with .value, while those declared with "by lazy" hand out the instance itself.
 */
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

/**
 * As a Kotlin object, its fields and init block are set up once, on first access, under the JVM's
 * class-initialization lock.
 */
internal object ServiceLocator {
    /**
     * Runs during that first access, before any property below is read, and only hands cpuExecutor
     * an empty block.
     */
    init {
        cpuExecutor { }
    }

    /**
     * Volatile so the Application written inside initialize is seen by threads that later read it
     * or check isInitialized without taking the lock.
     */
    @Volatile
    lateinit var applicationContext: Application

    /**
     * Lets callers test readiness without touching applicationContext, whose read would throw
     * before initialize.
     */
    val isInitialized: Boolean
        get() = ::applicationContext.isInitialized

    // The property's getter already has the JVM name isInitialized.
    @JvmName("isInitializedNow")
    fun isInitialized() = ::applicationContext.isInitialized

    /**
     * Only a call made while applicationContext is unset stores app and configures
     * ServerEnvironment; after that, calls do nothing, so a different Application passed later is
     * ignored.
     */
    fun initialize(app: Application) {
        if (!::applicationContext.isInitialized) {
            synchronized(this) {
                applicationContext = app
            }
            // The backend address comes from the host's manifest; reading it here means reports
            // sent before init runs (e.g. a failed native library load) already have it.
            ServerEnvironment.configure(manifestConfig)
        }
    }

    /* ----------------------------- Base Utils ----------------------------- */

    /*
     * Each property is a Lazy that callers read with .value; where a di/ factory builds the
     * instance, it is named as the initializer. Built once, on first read.
     */
    val jsonHelper = lazy(JsonHelperFactory)

    val activityLifecycleNotifier = lazy(ActivityLifecycleNotifierFactory)

    /**
     * Needs the context and jsonHelper, so reading dataStore before initialize throws.
     */
    val dataStore: Lazy<SharedPrefsStore> = lazy { SharedPrefsStore(applicationContext, jsonHelper.value) }
    /**
     * Building this pulls in metadataRepository, prefsLazyHolder, httpCaller and device data.
     * The first error reported through sentryClient therefore constructs all of them.
     */
    val sentryManager: Lazy<SentryRepository> = lazy {
        SentryRepository(
            applicationContext,
            metadataRepository.value,
            prefsLazyHolder,
            dataSource,
            deviceUtil.value,
            httpCaller.value,
            dataStore.value,
            jsonHelper.value
        )
    }

    /** Read both as a Lazy and as the SentryReporter itself (see LazySentryReporter). */
    val sentryClient = LazySentryReporter {
        // SentryRepository and the chain it pulls in are built only when this block runs; because
        // the block reads sentryManager.value, every reporter it builds reuses that one
        // repository.
        SentryErrorReporter(
            sentryManager.value
        )
    }

    /** Other names the code reads the error reporter under. */
    val sentryReporter get() = sentryClient
    /**
     * Being getters rather than stored fields, sentryReporter and sentry return the same
     * LazySentryReporter on every read; no second reporter is created.
     */
    val sentry get() = sentryClient


    /* ----------------------------- Network & gRPC ----------------------------- */

    val httpClient: Lazy<OkHttpClient> = lazy {
        // Read, write and whole-call timeouts are all one minute, so callTimeout also caps
        // connecting, retries and redirects taken together. OkHttp requires HTTP_1_1 or
        // prior-knowledge HTTP/2 in this list, so removing HTTP_1_1 makes build() throw.
        OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .callTimeout(1, TimeUnit.MINUTES)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .build()
    }

    /**
     * sspService, billingService, eventTrackerService and configService are each built on this one
     * GrpcClient, so reading any of them builds it.
     */
    val grpcClient: Lazy<GrpcClient> = lazy(GrpcClientProvider)

    val sdkHeaderProvider = lazy(NetworkServiceFactory)

    val httpCaller = lazy(HttpCallerFactory)

    val sspService: Lazy<SSPServiceClient> = lazy { GrpcSSPServiceClient(grpcClient.value) }

    /* ----------------------------- Device ----------------------------- */

    val fileStorage: FileStorage by lazy { FileStorage(applicationContext) }

    val deviceUtil: Lazy<DeviceUtil> = lazy { DeviceUtil(applicationContext, fileStorage) }

    /**
     * Reads give the built provider itself; deviceDataProvider, sentryManager and
     * googlePlayServicesDataProvider all receive this same instance.
     */
    val dataSource by lazy(GooglePlayServicesDataProviderFactory)

    val deviceDataProvider: Lazy<DeviceDataProvider> = lazy { DeviceDataProvider(deviceUtil.value, dataSource) }

    /**
     * bannerRegistry holds the BannerRegistry and bannerSlots holds the BannerSlots.
     */
    val bannerRegistry: BannerRegistry by lazy { BannerRegistry() }

    val bannerSlots: BannerSlots by lazy { BannerSlots() }

    val cacheStore: CacheStore by lazy { CacheStore(applicationContext) }

    /**
     * First read inside initialize, right after applicationContext is set; metadataRepository
     * later receives the same instance.
     */
    val manifestConfig by lazy(ManifestConfigFactory)

    /**
     * adapterState is also a by-lazy property, so the instance itself is passed here, the same one
     * bannerManager, preloadManager and mediationInitializer receive.
     */
    val adRequestExtras: MediationAdRequestExtraProvider by lazy { MediationAdRequestExtraProvider(adapterState, sentryClient) }

    /**
     * Reading value builds adRepository, adStateNotifier, dataStore and activityLifecycleNotifier
     * if not yet built; bannerRegistry and bannerSlots go in as drawer and refresher, the same
     * single instances every other reader of those properties gets.
     */
    val bannerManager: Lazy<BannerAdControllerImpl> = lazy {
        BannerAdControllerImpl(
            adRepository = adRepository.value,
            adapterStateHolder = adapterState,
            sentryReport = sentryClient,
            bannerDrawer = bannerRegistry,
            adStateNotifier = adStateNotifier.value,
            sharedPref = dataStore.value,
            refresher = bannerSlots,
            activityLifecycleNotifier = activityLifecycleNotifier.value
        )
    }

    /**
     * Shares the adRepository, adStateNotifier and dataStore instances with bannerManager, so both
     * controllers act on one repository and one notifier; it also reads tcfPresentation.value,
     * building that instance if needed.
     */
    val preloadManager: Lazy<AdPreloader> = lazy {
        AdPreloader(
            adRepository = adRepository.value,
            adapterStateHolder = adapterState,
            sentryReport = sentryClient,
            tcfPresentation = tcfPresentation.value,
            adStateNotifier = adStateNotifier.value,
            sharedPref = dataStore.value
        )
    }

    val adRepository = lazy(RepositoryFactory)

    /**
     * prefsLazyHolder and manifestConfig are by-lazy properties, so their instances rather than
     * Lazy wrappers are passed; sentryManager receives the same prefsLazyHolder.
     */
    val metadataRepository: Lazy<MetadataRepository> = lazy {
        MetadataRepository(
            applicationContext,
            appVersionInfo,
            prefsLazyHolder,
            dataStore.value,
            manifestConfig
        )
    }

    val prefsLazyHolder by lazy(PrefsLazyHolderFactory)

    /**
     * Reading value builds trackingParametersFactory, billingService and through it grpcClient,
     * adStateNotifier and sdkHeaderProvider; eventTrackingRepository gets the same tracking
     * parameters, notifier and headers.
     */
    val billingRepository: Lazy<BillingRepository> = lazy {
        BillingRepository(
            context = applicationContext,
            trackingParameterProvider = trackingParametersFactory.value,
            billingTrackerServiceClient = billingService.value,
            sentryReport = sentryClient,
            sharedPref = dataStore.value,
            adStateNotifier = adStateNotifier.value,
            headers = sdkHeaderProvider.value,
            jsonHelper = jsonHelper.value
        )
    }

    /**
     * One instance is shared by activityLifecycleNotifier, the ad, billing and event repositories,
     * preloadManager and inspectRepository.
     */
    val adStateNotifier = lazy(AdStateNotifierFactory)

    val inspectServiceClient = lazy(InspectApiFactory)

    val inspectRepository = lazy(InspectRepositoryFactory)

    val inspectHolder = lazy(InspectHolderFactory)

    val inspectManager = lazy(InspectorFactory)

    val launchInterceptor = lazy(LoggerFactory)

    val externalEventsServiceClient = lazy(ExternalEventsServiceProvider)

    val eventRepository = lazy(EventLoggerFactory)

    val loggerService = lazy(LogPublisherFactory)

    val billingService: Lazy<BillingTrackerServiceClient> = lazy { GrpcBillingTrackerServiceClient(grpcClient.value) }

    val appVersionInfo: AppVersionInfo by lazy { AppVersionInfo(applicationContext) }

    val lifecycle = lazy(LifecycleFactory)

    val adapterState by lazy(AdapterStateFactory)

    /**
     * Passed as the delegated instance, becoming configHolder for mediationInitializer.
     */
    val adapterConfigs by lazy(AdapterConfigFactory)

    /**
     * Shares the single privacyPreferenceStore with mediationInitializer, which receives both this
     * notifier and that store.
     */
    val privacyNotifier: Lazy<MediationPrivacyPreferenceNotifier> = lazy { MediationPrivacyPreferenceNotifier(privacyPreferenceStore.value) }

    /**
     * Reading value builds privacyPreferenceStore, and with it dataStore and jsonHelper, plus
     * privacyNotifier and lifecycle; lifecycle is the same instance configRepository and
     * lifecycleObserver hand out.
     */
    val mediationInitializer: Lazy<MediationInitializer> = lazy {
        MediationInitializer(
            context = applicationContext,
            configHolder = adapterConfigs,
            adapterState = adapterState,
            privacyStore = privacyPreferenceStore.value,
            privacyNotifier = privacyNotifier.value,
            lifeCycleObserver = lifecycle.value
        )
    }

    val eventTrackerService: Lazy<EventTrackerServiceClient> = lazy { GrpcEventTrackerServiceClient(grpcClient.value) }

    /**
     * Unlike the repositories around it, it receives no error reporter; it gets both the gRPC
     * event client and httpCaller.
     */
    val eventTrackingRepository: Lazy<EventTrackingRepository> = lazy {
        EventTrackingRepository(
            eventClient = eventTrackerService.value,
            httpCall = httpCaller.value,
            trackingParameterProvider = trackingParametersFactory.value,
            adStateNotifier = adStateNotifier.value,
            deviceUtil = deviceUtil.value,
            headers = sdkHeaderProvider.value
        )
    }

    val wrapperConfig = lazy(WrapperConfigFactory)

    val trackingParametersFactory = lazy(TrackingParametersFactoryProvider)

    val waveLifecycleRegistrar = lazy(InternalSessionFactory)

    val userStatisticsServiceClient = lazy(UserStatsApiFactory)

    val userStatisticsRepository = lazy(UserStatsServiceFactory)

    val appInfoProvider: AppInfoProvider by lazy { AppInfoProvider(applicationContext) }

    /**
     * Shared by the daily-open check and both its callbacks, so all act on the same state.
     */
    val appOpenEventService = lazy(UserStatsTrackerFactory)

    val configService: Lazy<ConfigServiceClient> = lazy { GrpcConfigServiceClient(grpcClient.value) }

    val tcfSharedPrefRepo = lazy(TcfSharedPrefRepoFactory)

    val tcfRepository = lazy(TcfRepositoryFactory)

    val tcfConsentUi = lazy(TcfViewProvider)

    val tcfGenerator = lazy(TcfScreenProvider)

    val tcfEventHandler = lazy(TcfServiceFactory)

    val tcfPresentation = lazy(TcfManagerProvider)

    /**
     * Reads metadataRepository.value, which builds that repository with manifestConfig and
     * prefsLazyHolder if not yet built; the lifecycle passed here is the one lifecycleObserver
     * returns.
     */
    val configRepository: Lazy<ConfigRepository> = lazy {
        ConfigRepository(
            context = applicationContext,
            configService = configService.value,
            pref = dataStore.value,
            sentryReport = sentryClient,
            metadataRepository = metadataRepository.value,
            waveLifecycle = lifecycle.value,
            headers = sdkHeaderProvider.value
        )
    }

    /**
     * Backed by dataStore, which needs jsonHelper and therefore the application context.
     */
    val privacyPreferenceStore: Lazy<PrivacyPreferenceStore> = lazy { PrivacyPreferenceStore(dataStore.value) }

    /*
     * The names other code reads these instances under (SdkInitAction, the factories, the view
     * models); each is the property it stands for, not a second instance.
     */
    val lifecycleObserver get() = lifecycle
    /**
     * lazyOf wraps the current value of dataSource, so reading this property builds dataSource at
     * once, and each read returns a new, already initialized Lazy around that same instance.
     */
    val googlePlayServicesDataProvider get() = lazyOf(dataSource)
}
