/*
 * Runs the SDK start-up sequence as a no-argument function. It hands the optional listener to
 * WaveLifecycle, configures the server environment from the manifest, and turns the SDK hash into
 * the app id. It then seeds consent, registers lifecycle tracking and starts mediation. Next it
 * restores stored TCF state, requests config, and starts billing, event tracking, inspect, logging
 * and the app-open check. Services come from ServiceLocator, and some steps are guarded by flags
 * set on those services, so a repeated invoke skips the advertising-id fetch, the TCF restore and
 * the app-open scheduling but runs every other step again.
 */
package io.privonor.wave.internal.init

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.tcf.ConfigHandler
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.userstats.DailyOpenCheck
import io.privonor.wave.util.Logger2

class SdkInitAction(
    val listener: PrivonorInitializationListener?,
    val sdkHash: String?,
    val userConsent: Boolean?
) : () -> Unit {
    override fun invoke() {
        // The listener is not called here: WaveLifecycle.on receives it wrapped in
        // PostListenerAction, which routes the callback through uiExecutor.
        listener?.let {
            WaveLifecycle.on(
                ServiceLocator.lifecycleObserver.value,
                PostListenerAction(it)
            )
        }

        val activityLifecycleNotifier = ServiceLocator.activityLifecycleNotifier.value
        val metadataRepository = ServiceLocator.metadataRepository.value
        val tcfRepository = ServiceLocator.tcfRepository.value
        val tcfPresentation = ServiceLocator.tcfPresentation.value
        val mediationInitializer = ServiceLocator.mediationInitializer.value
        val billingRepository = ServiceLocator.billingRepository.value
        val eventTrackingRepository = ServiceLocator.eventTrackingRepository.value
        val configRepository = ServiceLocator.configRepository.value
        val inspectService = ServiceLocator.inspectManager.value
        val loggerService = ServiceLocator.loggerService.value
        val appOpenListener = ServiceLocator.waveLifecycleRegistrar.value
        val appOpenEventService = ServiceLocator.appOpenEventService.value
        val googlePlayServicesDataProvider = ServiceLocator.googlePlayServicesDataProvider.value

        ServerEnvironment.configure(metadataRepository.privonorManifest)
        ServerEnvironment.lockedByInit = true
        // The sdkHash argument comes first, then the manifest value; only when both are null is
        // the missing-hash exception logged and an empty fallback used.
        val sdkHashLocal = sdkHash ?: metadataRepository.privonorManifest.sdkHash.value ?: run {
            Logger2.exception(
                "Missing Sdk Hash",
                WaveException("\n                    Make sure you add your sdk hash to manifest file\n                    as meta data for this key: 'io.privonor.wave.sdk.hash'\n                    ")
            )
            ""
        }
        metadataRepository.appId = sdkHashLocal
        // cacheChecked is set before the fetch, so the advertising id is requested at most once
        // per provider, even if this action runs again.
        if (!googlePlayServicesDataProvider.cacheChecked) {
            googlePlayServicesDataProvider.cacheChecked = true
            googlePlayServicesDataProvider.fetchAdvertisingId()
        }
        // An explicit userConsent argument wins, and null falls back to the manifest flag; e.g.
        // userConsent=null with enableDefaultConsent=true stores true.
        tcfRepository.userConsent.set(
            userConsent ?: tcfRepository.privonorManifest.enableDefaultConsent.value
        )
        activityLifecycleNotifier.register()
        mediationInitializer()

        // Restores the stored TCF state once
        if (!tcfRepository.initialized) {
            // The flag is raised before any restore step, so if a later step throws, the restore
            // still counts as done and is not retried.
            tcfRepository.initialized = true
            tcfRepository.pref.migrateBooleanDataToInt()
            val model: TCFModel? = try {
                val pref = tcfRepository.pref
                val string = pref.prefs.getString("io.privonor_TCF_MODEL", null)
                if (string != null) {
                    // With reportToSentry false, a bad stored model only logs a warning and yields
                    // null; the surrounding catch handles exceptions thrown outside that call,
                    // such as the preference read, and does report them.
                    pref.jsonHelper.tryDeserialize(TCFModel::class.java, string, false) as TCFModel?
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger2.warn("tryOptional WARNING")
                if (ServiceLocator.isInitialized()) {
                    ServiceLocator.sentryClient.value.captureExceptionWithDetails(
                        "TRY_OPTIONAL",
                        e,
                        SentryLevel.WARNING,
                        emptyMap()
                    )
                } else {
                    Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
                null
            }
            // Only a restored model marks the TCF_CONFIG stage complete; with none stored, this
            // stage is not marked here.
            if (model != null) {
                tcfRepository.waveLifecycle.initTracker.markCompleted(WaveInitializationStage.TCF_CONFIG)
                tcfRepository.tcfModel.set(model)
            }
            // Each of these three flags defaults to true when its key was never stored.
            tcfRepository.adPrefsButtonVisible.set(
                tcfRepository.pref.prefs.getBoolean("io.privonor_AD_PREFS_BUTTON_VISIBLE", true)
            )
            tcfRepository.cmpAvailable.set(
                tcfRepository.pref.prefs.getBoolean("io.privonor_CMP_AVAILABLE", true)
            )
            tcfRepository.needsUpdatedConsentScreen.set(
                tcfRepository.pref.prefs.getBoolean("io.privonor_NEED_TO_SHOW_UPDATED_CONSENT_SCREEN", true)
            )
            // ConfigHandler is attached through initTracker.onReady only on this first pass, so it
            // is registered once per repository.
            tcfRepository.waveLifecycle.initTracker.onReady(ConfigHandler(tcfRepository))
        }

        // -1 marks a missing config version and is sent as null; e.g. a stored 7 requests config
        // with 7, and a missing key requests it with null.
        val currentVersion = tcfRepository.pref.prefs.getInt("io.privonor_CURRENT_CONFIG_VERSION", -1)
        configRepository.requestConfig(if (currentVersion != -1) currentVersion else null)
        billingRepository.start()

        eventTrackingRepository.subscribe()
        inspectService.start()
        loggerService.start()
        appOpenListener.register()

        // Runs the action now if the start time is known, otherwise queues it
        if (!appOpenEventService.started) {
            // started is set first, so DailyOpenCheck is scheduled at most once per service even
            // if this action is invoked again.
            appOpenEventService.started = true
            val lifecycle = appOpenEventService.waveLifecycle
            val action = DailyOpenCheck(appOpenEventService)
            val sessionStart = lifecycle.sessionStart
            val startTime = sessionStart.value
            if (startTime != null) {
                action.invoke(startTime)
            } else {
                sessionStart.pendingActions.add(action)
            }
        }
    }
}
