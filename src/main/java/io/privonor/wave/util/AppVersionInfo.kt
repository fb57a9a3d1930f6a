package io.privonor.wave.util

import android.content.Context
import android.os.Build

/**
 * The host app's version and install facts, and the Android API level it runs on.
 */
class AppVersionInfo(val context: Context) {
    fun getSdk(): Int = Build.VERSION.SDK_INT

    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** The store that installed the app; null when side-loaded. */
    @Suppress("DEPRECATION")
    val installationSource: String?
        get() = context.packageManager.getInstallerPackageName(context.packageName)
}
