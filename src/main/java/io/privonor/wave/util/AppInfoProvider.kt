package io.privonor.wave.util

import android.content.Context

/**
 * Install facts of the host app, for user statistics.
 */
class AppInfoProvider(val context: Context) {
    companion object {
        /** When the app was first installed, in ms; null when the package manager can't tell. */
        @JvmStatic
        fun installInfo(provider: AppInfoProvider): LongBox? = try {
            LongBox(provider.context.packageManager.getPackageInfo(provider.context.packageName, 0).firstInstallTime)
        } catch (e: Exception) {
            null
        }
    }
}
