/*
 * Runs SDK startup in order. It configures the server environment from the manifest and locks it,
 * settles the app id, and starts the lifecycle, billing, event tracking, config, inspect and
 * logger pieces. It then initializes the DSP layer, registers the app-open listener and starts the
 * daily app-open check. The completion callback is posted to the UI thread only after every step
 * above has returned. The app id falls back from the constructor argument to the manifest's sdk
 * hash, and then to an empty string once a missing-hash error is logged.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.userstats.DailyOpenCheck
import io.privonor.wave.util.Logger2

/**
 * Initializes the SDK components and notifies [listener] on the UI thread when done.
 */
internal class SdkInitializationAction(
    private val sdkHash: String?,
    private val listener: PrivonorAdsInitializationListener,
) : () -> Unit {
    override fun invoke() {
        val dspInitializer = Dependencies.dspInitializer.value
        val activityLifecycleNotifier = Dependencies.activityLifecycleNotifier.value
        val metadataRepository = Dependencies.metadataRepository.value
        val billingRepository = Dependencies.billingRepository.value
        val eventTrackingRepository = Dependencies.eventTrackingRepository.value
        val configRepository = Dependencies.configRepository.value
        val inspectService = Dependencies.inspectService.value
        val loggerService = Dependencies.loggerService.value
        val appOpenListener = Dependencies.appOpenListener.value
        val appOpenEventService = Dependencies.appOpenEventService.value
        val tcfRepository = Dependencies.tcfRepository.value
        val googlePlayServicesDataProvider = Dependencies.googlePlayServicesDataProvider.value

        ServerEnvironment.configure(metadataRepository.privonorManifest)
        ServerEnvironment.lockedByInit = true

        // For example, sdkHash "abc" is used as is, while a null sdkHash takes the manifest hash,
        // and if both are null the id becomes "".
        var appId = sdkHash
        if (appId == null) {
            appId = metadataRepository.privonorManifest.sdkHash.value
            if (appId == null) {
                Logger2.log(
                    "Missing Sdk Hash",
                    WaveException(
                        """
                    Make sure you add your sdk hash to manifest file
                    as meta data for this key: 'io.privonor.wave.sdk.hash'
                    """,
                    ),
                )
                appId = ""
            }
        }

        metadataRepository.appId = appId

        // Setting the flag before fetching means a repeated initialization skips the advertising
        // id fetch.
        if (!googlePlayServicesDataProvider.cacheChecked) {
            googlePlayServicesDataProvider.cacheChecked = true
            googlePlayServicesDataProvider.fetchAdvertisingId()
        }

        activityLifecycleNotifier.register()
        billingRepository.start()
        eventTrackingRepository.subscribe()

        // A value of -1 means no version is stored, and takeIf turns it into null. So a stored 7
        // requests config with 7, while a missing value requests it with null.
        val configVersion =
            tcfRepository.pref.prefs.getInt(
                "io.privonor_CURRENT_CONFIG_VERSION",
                -1,
            )
        configRepository.requestConfig(
            configVersion.takeIf { it != -1 },
        )

        inspectService.start()
        loggerService.start()

        dspInitializer.initialize()

        appOpenListener.register()

        // Runs the app open check right away if the value is already known, otherwise queues it
        if (!appOpenEventService.started) {
            // The started flag is set first so a second initialization cannot run or queue another
            // DailyOpenCheck.
            appOpenEventService.started = true
            val action = DailyOpenCheck(appOpenEventService)
            val startTime = appOpenEventService.waveLifecycle.startTime
            val value = startTime.value
            if (value != null) {
                action.invoke(value)
            } else {
                startTime.pendingActions.add(action)
            }
        }

        uiExecutor(InitializationCompletedCallback(listener))
    }
}
