/*
 * Starts the ad logger at most once, then waits for config to decide whether logging is on. That
 * decision is stored in shared preferences and used as the fallback when config gives no value.
 * When logging is on, it registers an activity lifecycle logger and attaches an error callback to
 * each impression type whose ad network class is on the classpath. ImpressionEventTask reads
 * pendingImpression.
 */
package io.privonor.wave.logger

import android.os.Build
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.logger.impression.ImpressionData
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.SentryReporter

internal class AdLoggerManager(
    val launchInterceptor: LaunchInterceptor,
    val repository: EventRepository,
    val waveLifecycle: WaveLifecycle,
    val sharedPrefRepository: SharedPrefsStore,
    val sentryReport: SentryReporter,
) {
    /**
     * Lazy, so preferences are read only when config gives no value; the default is false when
     * nothing is stored.
     */
    private val enabledFlag =
        lazy {
            sharedPrefRepository.preferences.getBoolean(
                "io.privonor.wave.AD_LOGGER_ENABLED",
                false,
            )
        }

    var pendingImpression: Pair<ImpressionType, ImpressionData>? = null
    private var started = false

    fun start() {
        // started is set before the Android O check, so later calls return early even on older
        // devices.
        if (started) {
            return
        }

        started = true
        // The ad logger only runs on Android O and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        waveLifecycle.onConfigAvailable { config ->
            val flag: Boolean = config?.log_enabled ?: enabledFlag.value
            sharedPrefRepository.putBoolean("io.privonor.wave.AD_LOGGER_ENABLED", flag)
            if (!flag) {
                return@onConfigAvailable
            }

            launchInterceptor.activityLifecycleNotifier.listeners.add(
                ActivityLifecycleLogger(
                    launchInterceptor,
                ),
            )

            ImpressionType.entries.forEach {
                val impressionListener = it.impressionListener
                val impressionCallback = ImpressionErrorCallback(this, it)

                try {
                    // A missing ad network class means its listener cannot work, so that type is
                    // skipped.
                    Class.forName(impressionListener.adNetworkBaseClassName)
                } catch (e: ClassNotFoundException) {
                    return@forEach
                }
                // We only want to register to ad network impressions we can actually listen to.
                impressionListener.attach(impressionCallback)
            }
        }
    }
}
