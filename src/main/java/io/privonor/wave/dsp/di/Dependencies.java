/*
 * Acts as the SDK's service locator: each service is a kotlin Lazy wrapped around a provider
 * singleton's INSTANCE, so a service is built on the first read of its value, and that same
 * instance is returned on every later read. The default lazy mode locks while computing, so
 * concurrent first reads still build only one instance. Provider fields are created in the static
 * block, and the typed fields after it are those same Lazy objects under the names and types
 * callers use. A provider that reads another service's value pulls that service in first, so build
 * order follows reads, not declarations.
 */
package io.privonor.wave.dsp.di;

import android.app.Application;
import com.squareup.wire.GrpcClient;
import io.privonor.wave.api.s2s_wrapper.service.v1.S2SWrapperServiceClient;
import io.privonor.wave.api.ssp.service.v1.SSPServiceClient;
import io.privonor.wave.data.DeviceDataProvider;
import io.privonor.wave.data.GooglePlayServicesDataProvider;
import io.privonor.wave.dsp.DspInitializer;
import io.privonor.wave.dsp.MediaCacheManager;
import io.privonor.wave.dsp.adapter.banner.DspBannerAdapter;
import io.privonor.wave.dsp.adapter.interstitial.WaveInterstitialAdapter;
import io.privonor.wave.dsp.adapter.rewarded.WaveRewardedAdapter;
import io.privonor.wave.dsp.ads.AdManager;
import io.privonor.wave.dsp.ads.AdsTargeting;
import io.privonor.wave.dsp.ads.BidTokenGenerator;
import io.privonor.wave.dsp.ads.BiddingAdDependencies;
import io.privonor.wave.dsp.domain.AdStateNotifier;
import io.privonor.wave.dsp.domain.DspServices;
import io.privonor.wave.dsp.domain.DspTrackingParamsProvider;
import io.privonor.wave.dsp.domain.banner.BannerAdManager;
import io.privonor.wave.dsp.domain.fullscreen.AdStore;
import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenAdLoader;
import io.privonor.wave.dsp.domain.fullscreen.load.vast.AppContextHolder;
import io.privonor.wave.dsp.domain.fullscreen.load.vast.VastResponseParser;
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenAdBinder;
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowDependencies;
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidAdState;
import io.privonor.wave.dsp.omsdk.OmSessionManager;
import io.privonor.wave.dsp.omsdk.OmsdkJsProvider;
import io.privonor.wave.dsp.utils.FileUtils;
import io.privonor.wave.inspect.InspectManager;
import io.privonor.wave.internal.ActivityLifecycleNotifier;
import io.privonor.wave.internal.JsonHelper;
import io.privonor.wave.internal.WaveLifecycleRegistrar;
import io.privonor.wave.logger.AdLoggerManager;
import io.privonor.wave.network.HttpCaller;
import io.privonor.wave.network.SdkHeaderProvider;
import io.privonor.wave.repo.BillingRepository;
import io.privonor.wave.repo.EventTrackingRepository;
import io.privonor.wave.repo.MetadataRepository;
import io.privonor.wave.repo.SharedPrefsStore;
import io.privonor.wave.repo.WrapperConfig;
import io.privonor.wave.repo.config.ConfigRepository;
import io.privonor.wave.sentry.SentryReporter;
import io.privonor.wave.tcf.TcfRepository;
import io.privonor.wave.userstats.UserStatsDependencies;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Every member is static final, so built services stay reachable for as long as the class stays
 * loaded.
 */
public final class Dependencies {

    /**
     * Provider fields are raw Lazy, so getValue returns Object here; the typed field that reuses
     * each one further down gives its real type. For example, reading adManager.getValue() twice
     * runs adLoadManagerProvider's provider once and returns one AdManager both times, and
     * adLoadManagerProvider.getValue() afterwards returns that same object.
     */
    public static final Lazy adLoadManagerProvider;
    public static final Lazy biddingAdDependenciesProvider;
    public static final Lazy bidTokenGeneratorProvider;
    public static final Lazy metadataRepositoryProvider;
    public static final Lazy adStateNotifierProvider;
    public static final Lazy adsTargetingProvider;
    public static final Lazy bannerAdapterProvider;
    public static final Lazy bannerRendererProvider;
    public static final Lazy configProvider;
    public static final Lazy contextProvider;
    public static final Lazy dataProvider;
    public static final Lazy mediaCacheManagerProvider;
    public static final Lazy fullscreenShowProvider;
    public static final Lazy grpcS2sClientProvider;
    public static final Lazy inspectorProvider;
    public static final Lazy interstitialAdapterProvider;
    public static final Lazy activityLifecycleNotifierProvider;
    public static final Lazy waveLifecycleRegistrarProvider;
    public static final Lazy jsonHelperProvider;
    public static final Lazy loggerProvider;
    public static final Lazy mraidAdStateProvider;
    public static final Lazy dspInitializerProvider;
    public static final Lazy networkClientProvider;
    public static final Lazy httpCallerProvider;
    public static final Lazy omsdkProvider;
    public static final Lazy omsdkSessionProvider;
    public static final Lazy billingRepositoryProvider;
    public static final Lazy trackingProvider;
    public static final Lazy wrapperConfigProvider;
    public static final Lazy rewardedAdapterProvider;
    public static final Lazy fileUtilsProvider;
    public static final Lazy dspServicesProvider;
    public static final Lazy tcfRepositoryProvider;
    public static final Lazy sharedPrefsStoreProvider;
    public static final Lazy sspClientProvider;
    public static final Lazy vastParserProvider;
    public static final Lazy eventTrackingRepositoryProvider;
    public static final Lazy fullscreenAdBinderProvider;
    public static final Lazy adStoreProvider;
    public static final Lazy userStatsProvider;
    public static final Lazy deviceProvider;
    public static final Lazy fullscreenAdLoaderProvider;
    public static final Lazy grpcClientProvider;
    public static final Lazy appContextHolderProvider;
    public static final Lazy sentryProvider;
    public static final Lazy dspAdStateNotifierProvider;

    static {
        // Creating a Lazy here only touches each provider's INSTANCE; the provider's code first
        // runs on the first getValue, so reordering these lines does not change when services are
        // built.
        contextProvider = LazyKt.lazy(ContextProvider.INSTANCE);
        dspInitializerProvider = LazyKt.lazy(DspInitializerProvider.INSTANCE);
        sharedPrefsStoreProvider = LazyKt.lazy(SharedPrefsStoreProvider.INSTANCE);
        httpCallerProvider = LazyKt.lazy(HttpCallerProvider.INSTANCE);
        dspAdStateNotifierProvider = LazyKt.lazy(DspAdStateNotifierProvider.INSTANCE);
        metadataRepositoryProvider = LazyKt.lazy(MetadataRepositoryProvider.INSTANCE);
        deviceProvider = LazyKt.lazy(DeviceProvider.INSTANCE);
        LazyKt.lazy(DeviceUtilProvider.INSTANCE);
        networkClientProvider = LazyKt.lazy(NetworkClientProvider.INSTANCE);
        sspClientProvider = LazyKt.lazy(SspClientProvider.INSTANCE);
        adStateNotifierProvider = LazyKt.lazy(AdStateNotifierProvider.INSTANCE);
        trackingProvider = LazyKt.lazy(TrackingProvider.INSTANCE);
        LazyKt.lazy(TcfProvider.INSTANCE);
        billingRepositoryProvider = LazyKt.lazy(BillingRepositoryProvider.INSTANCE);
        eventTrackingRepositoryProvider = LazyKt.lazy(EventTrackingRepositoryProvider.INSTANCE);
        inspectorProvider = LazyKt.lazy(InspectorProvider.INSTANCE);
        loggerProvider = LazyKt.lazy(LoggerProvider.INSTANCE);
        activityLifecycleNotifierProvider = LazyKt.lazy(ActivityLifecycleNotifierProvider.INSTANCE);
        configProvider = LazyKt.lazy(ConfigProvider.INSTANCE);
        jsonHelperProvider = LazyKt.lazy(JsonHelperProvider.INSTANCE);
        waveLifecycleRegistrarProvider = LazyKt.lazy(WaveLifecycleRegistrarProvider.INSTANCE);
        userStatsProvider = LazyKt.lazy(UserStatsProvider.INSTANCE);
        dataProvider = LazyKt.lazy(DataProvider.INSTANCE);
        sentryProvider = LazyKt.lazy(SentryProvider.INSTANCE);
        adStoreProvider = LazyKt.lazy(AdStoreProvider.INSTANCE);
        fileUtilsProvider = LazyKt.lazy(FileUtilsProvider.INSTANCE);
        tcfRepositoryProvider = LazyKt.lazy(TcfRepositoryProvider.INSTANCE);
        mediaCacheManagerProvider = LazyKt.lazy(MediaCacheManagerProvider.INSTANCE);
        vastParserProvider = LazyKt.lazy(VastParserProvider.INSTANCE);
        fullscreenAdBinderProvider = LazyKt.lazy(FullscreenAdBinderProvider.INSTANCE);
        appContextHolderProvider = LazyKt.lazy(AppContextHolderProvider.INSTANCE);
        mraidAdStateProvider = LazyKt.lazy(MraidAdStateProvider.INSTANCE);
        fullscreenAdLoaderProvider = LazyKt.lazy(FullscreenAdLoaderProvider.INSTANCE);
        wrapperConfigProvider = LazyKt.lazy(WrapperConfigProvider.INSTANCE);
        grpcClientProvider = LazyKt.lazy(GrpcClientProvider.INSTANCE);
        bannerRendererProvider = LazyKt.lazy(BannerRendererProvider.INSTANCE);
        bannerAdapterProvider = LazyKt.lazy(BannerAdapterProvider.INSTANCE);
        interstitialAdapterProvider = LazyKt.lazy(InterstitialAdapterProvider.INSTANCE);
        rewardedAdapterProvider = LazyKt.lazy(RewardedAdapterProvider.INSTANCE);
        fullscreenShowProvider = LazyKt.lazy(FullscreenShowProvider.INSTANCE);
        omsdkSessionProvider = LazyKt.lazy(OmsdkSessionProvider.INSTANCE);
        omsdkProvider = LazyKt.lazy(OmsdkProvider.INSTANCE);
        grpcS2sClientProvider = LazyKt.lazy(GrpcS2sClientProvider.INSTANCE);
        dspServicesProvider = LazyKt.lazy(DspServicesProvider.INSTANCE);
        adsTargetingProvider = LazyKt.lazy(AdsTargetingProvider.INSTANCE);
        biddingAdDependenciesProvider = LazyKt.lazy(BiddingAdDependenciesProvider.INSTANCE);
        bidTokenGeneratorProvider = LazyKt.lazy(BidTokenGeneratorProvider.INSTANCE);
        // Each provider field is assigned in this block and nowhere else; a new static final field
        // left unassigned here fails to compile, because Java requires blank static finals to be
        // definitely assigned.
        adLoadManagerProvider = LazyKt.lazy(AdLoadManagerProvider.INSTANCE);
    }

    /*
     * The names the SDK's classes read these services under, typed. Each is the very Lazy its
     * provider field holds, so every service is still built once, by its provider, on first read.
     */
    public static final Lazy<Application> application = contextProvider;
    /**
     * These initializers run after the static block because Java runs static initializers in
     * source order; if they were moved above it, they would copy null. Each assignment from a raw
     * Lazy is unchecked, so a provider that yields some other type surfaces as a
     * ClassCastException where the value is read, not here.
     */
    public static final Lazy<AdManager> adManager = adLoadManagerProvider;
    public static final Lazy<AdsTargeting> adsTargeting = adsTargetingProvider;
    public static final Lazy<BidTokenGenerator> bidTokenGenerator = bidTokenGeneratorProvider;
    public static final Lazy<BiddingAdDependencies> biddingAdDependencies = biddingAdDependenciesProvider;
    /**
     * Typed with the ad.state AdStateNotifier, the type the interstitial and rewarded handlers
     * take; adStateNotifier at the end is the separate dsp.domain class from its own Lazy.
     */
    public static final Lazy<io.privonor.wave.ad.state.AdStateNotifier> adStateStore = adStateNotifierProvider;
    public static final Lazy<MetadataRepository> metadataRepository = metadataRepositoryProvider;
    /**
     * Backed by dataProvider; googlePlayServicesDataProvider below comes from deviceProvider, so
     * the two data sources are separate Lazies.
     */
    public static final Lazy<DeviceDataProvider> deviceDataProvider = dataProvider;
    /**
     * Reads networkClientProvider, typed as SdkHeaderProvider; the GrpcClient at the end comes
     * from grpcClientProvider, and the S2S wrapper client comes from grpcS2sClientProvider.
     */
    public static final Lazy<SdkHeaderProvider> headerProvider = networkClientProvider;
    /**
     * requestSender is the HttpCaller from httpCallerProvider's Lazy.
     */
    public static final Lazy<HttpCaller> requestSender = httpCallerProvider;
    public static final Lazy<SSPServiceClient> sspService = sspClientProvider;
    public static final Lazy<SharedPrefsStore> sharedPrefsStore = sharedPrefsStoreProvider;
    public static final Lazy<MediaCacheManager> mediaCacheManager = mediaCacheManagerProvider;
    public static final Lazy<DspServices> dspServices = dspServicesProvider;
    public static final Lazy<S2SWrapperServiceClient> s2sWrapperService = grpcS2sClientProvider;
    public static final Lazy<FullscreenShowDependencies> fullscreenShowDependencies = fullscreenShowProvider;
    /**
     * omsdkJsProvider comes from omsdkProvider, and omSessionManager from omsdkSessionProvider.
     */
    public static final Lazy<OmsdkJsProvider> omsdkJsProvider = omsdkProvider;
    public static final Lazy<OmSessionManager> omSessionManager = omsdkSessionProvider;
    public static final Lazy<MraidAdState> mraidAdState = mraidAdStateProvider;
    /**
     * The BannerAdManager read under this name is built by bannerRendererProvider.
     */
    public static final Lazy<BannerAdManager> bannerAdManager = bannerRendererProvider;
    public static final Lazy<DspBannerAdapter> bannerAdapter = bannerAdapterProvider;
    public static final Lazy<WaveInterstitialAdapter> interstitialAdapter = interstitialAdapterProvider;
    /**
     * videoRewardedAdapter is the only typed name for rewardedAdapterProvider's Lazy.
     */
    public static final Lazy<WaveRewardedAdapter> videoRewardedAdapter = rewardedAdapterProvider;
    public static final Lazy<JsonHelper> jsonHelper = jsonHelperProvider;
    public static final Lazy<ActivityLifecycleNotifier> activityLifecycleNotifier = activityLifecycleNotifierProvider;
    /**
     * appOpenListener and appOpenEventService below are backed by waveLifecycleRegistrarProvider
     * and userStatsProvider, typed WaveLifecycleRegistrar and UserStatsDependencies.
     */
    public static final Lazy<WaveLifecycleRegistrar> appOpenListener = waveLifecycleRegistrarProvider;
    public static final Lazy<UserStatsDependencies> appOpenEventService = userStatsProvider;
    public static final Lazy<BillingRepository> billingRepository = billingRepositoryProvider;
    public static final Lazy<ConfigRepository> configRepository = configProvider;
    /**
     * inspectService and loggerService name the InspectManager and AdLoggerManager from
     * inspectorProvider and loggerProvider.
     */
    public static final Lazy<InspectManager> inspectService = inspectorProvider;
    public static final Lazy<AdLoggerManager> loggerService = loggerProvider;
    public static final Lazy<SentryReporter> sentryReporter = sentryProvider;
    public static final Lazy<EventTrackingRepository> eventTrackingRepository = eventTrackingRepositoryProvider;
    public static final Lazy<DspTrackingParamsProvider> trackingParamsProvider = trackingProvider;
    public static final Lazy<GooglePlayServicesDataProvider> googlePlayServicesDataProvider = deviceProvider;
    public static final Lazy<AdStore> adStore = adStoreProvider;
    public static final Lazy<VastResponseParser> vastResponseParser = vastParserProvider;
    public static final Lazy<TcfRepository> tcfRepository = tcfRepositoryProvider;
    /**
     * Built by dspInitializerProvider on the first read, not when this class loads, even though
     * its Lazy is among the first created.
     */
    public static final Lazy<DspInitializer> dspInitializer = dspInitializerProvider;
    /**
     * This is the dsp.domain AdStateNotifier, reached through the simple-name import, while
     * adStateStore names the ad.state class in full; changing that import would switch this
     * field's type.
     */
    public static final Lazy<AdStateNotifier> adStateNotifier = dspAdStateNotifierProvider;
    public static final Lazy<FileUtils> fileUtils = fileUtilsProvider;
    public static final Lazy<FullscreenAdLoader> fullscreenAdLoader = fullscreenAdLoaderProvider;
    public static final Lazy<FullscreenAdBinder> fullscreenAdBinder = fullscreenAdBinderProvider;
    public static final Lazy<AppContextHolder> appContextHolder = appContextHolderProvider;
    public static final Lazy<GrpcClient> grpcClient = grpcClientProvider;
    public static final Lazy<WrapperConfig> wrapperConfig = wrapperConfigProvider;
}
