/*
 * Builds an App description on each invoke from the metadata repository's SDK info and package
 * name, the installed version code and the installation source.
 */
package io.privonor.wave.repo

import androidx.core.content.pm.PackageInfoCompat
import io.privonor.wave.api.shared.app.v1.App
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

internal class AppInfoProvider(private val repository: MetadataRepository) : () -> App {

    override fun invoke(): App {
        val sdk = repository.sdkUtil.getSdk()
        val packageName = repository.application.packageName
        // A failing version code lookup is reported as a warning and falls back to 0
        val versionCode: Long = try {
            // PackageInfoCompat returns the long version code on all API levels, combining the
            // major and minor parts where the platform has both.
            PackageInfoCompat.getLongVersionCode(
                repository.sdkUtil.context.packageManager.getPackageInfo(repository.sdkUtil.context.packageName, 0)
            )
        } catch (e: Exception) {
            Logger2.log("tryOptional WARNING", 4)
            // The warning reaches the Sentry reporter only once ServiceLocator is initialized;
            // before that, only a hint to call initialize is logged.
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.info("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        } ?: 0
        val installerSource = repository.sdkUtil.installationSource

        return App(
            sdk = sdk,
            package_name = packageName,
            version_code = versionCode,
            installation_source = installerSource
        )
    }
}
