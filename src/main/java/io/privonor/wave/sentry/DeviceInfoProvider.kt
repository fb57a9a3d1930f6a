/*
 * Collects a one-time picture of the device and app (battery state, form factor, package data, a
 * root check, the Android ID and screen size) into a DeviceSnapshot, and exposes storage sizes
 * that the snapshot reads back through its provider field. Lookups that may throw run through
 * tryOptional, which turns a failure into null and forwards the exception to the Sentry reporter
 * at WARNING level once the ServiceLocator is ready. buildSnapshot passes this provider itself
 * into the snapshot, so disk figures are read while that snapshot is being constructed.
 */
package io.privonor.wave.sentry

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import io.privonor.wave.R
import io.privonor.wave.data.GooglePlayServicesDataProvider
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.PrefsLazyHolder
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.DeviceUtil
import io.privonor.wave.util.Logger2

import java.io.File

internal class DeviceInfoProvider(
    val context: Application,
    val deviceUtil: DeviceUtil,
    val googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    val userRepository: PrefsLazyHolder
) {

    fun buildSnapshot(): DeviceSnapshot {
        val charging: Boolean
        val batteryLevel: Int
        val batteryScale: Int
        // Registering a null receiver for the sticky battery intent only returns the last
        // broadcast; when there is none the intent is null, which leaves charging false and both
        // level and scale at -1.
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)).run {
            this?.getIntExtra(BatteryManager.EXTRA_STATUS, -1).let {
                // A full battery also counts as charging, so a plugged-in device at 100% reports
                // true.
                charging =
                    it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL
            }
            batteryLevel = this?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            batteryScale = this?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        }

        val deviceType =
            if (deviceUtil.context.resources.getBoolean(R.bool.privonor_isTablet)) "TABLET"
            else "MOBILE"

        val packageName = context.packageName
        // Null if the package lookup throws; the snapshot accepts a null packageInfo.
        val packageInfo = tryOptional {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        }
        val appLabel =
            context.packageManager.getApplicationLabel(context.applicationInfo)
        // Looks for common su binaries
        val rooted = tryOptional {
            // If checking the files throws, the ?: false fallback treats the device as not rooted.
            arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            ).any { File(it).exists() }
        } ?: false

        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // Stays at 0 by 0 if reading the display metrics fails.
        val screenSize = Point()
        tryOptional {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            screenSize.x = metrics.widthPixels
            screenSize.y = metrics.heightPixels
        }

        return DeviceSnapshot(
            charging, this, batteryLevel, batteryScale,
            screenSize, deviceType, rooted, androidId, packageName, appLabel, packageInfo
        )
    }

    // Runs the block and reports a failure as a warning instead of throwing
    private inline fun <T> tryOptional(block: () -> T): T? =
        try {
            block()
        } catch (e: Exception) {
            Logger2.log("tryOptional WARNING", Log.INFO)
            // Reporting needs the ServiceLocator; before it is initialized the failure is only
            // logged as an error.
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.captureExceptionWithDetails(
                    "TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap()
                )
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            // Callers treat null as absent data, so a failed lookup never aborts buildSnapshot.
            null
        }

    /**
     * Size is block count times block size: 1,000,000 blocks of 4096 bytes give 4,096,000,000
     * bytes.
     */
    fun internalTotalBytes(): Long =
        with(StatFs(Environment.getDataDirectory().path)) { blockCountLong * blockSizeLong }

    /**
     * Counts only blocks available to the app, so this can be lower than the total free blocks on
     * the volume.
     */
    fun internalFreeBytes(): Long =
        with(StatFs(Environment.getDataDirectory().path)) { availableBlocksLong * blockSizeLong }

    /**
     * Returns null unless external storage is mounted, so callers must handle a missing volume.
     */
    fun externalTotalBytes(): Long? =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            with(StatFs(Environment.getExternalStorageDirectory().path)) { blockCountLong * blockSizeLong }
        } else null

    fun externalFreeBytes(): Long? =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            with(StatFs(Environment.getExternalStorageDirectory().path)) { availableBlocksLong * blockSizeLong }
        } else null
}
