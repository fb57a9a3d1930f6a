/*
 * Holds the device facts gathered by DeviceInfoProvider, plus build and environment values read
 * when the snapshot is constructed. Disk totals are taken from the provider at that moment, so a
 * snapshot does not change later.
 */
package io.privonor.wave.sentry

import android.content.pm.PackageInfo
import android.graphics.Point
import android.os.Build

import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.util.Logger2

internal class DeviceSnapshot(
    val charging: Boolean,
    val provider: DeviceInfoProvider,
    val batteryLevel: Int,
    val batteryScale: Int,
    val screenSize: Point,
    val deviceType: String,
    val rooted: Boolean,
    val androidId: String?,
    val packageName: String,
    val appLabel: CharSequence,
    val packageInfo: PackageInfo?
) {
    val loggerName = Logger2::class.java.canonicalName
    val baseUrl = ServerEnvironment.current.url
    /**
     * Fixed to production; buildType repeats this value.
     */
    val environment = "production"
    val deviceModel = Build.MODEL
    val brand = Build.BRAND
    val model = deviceModel
    val buildId = Build.ID
    val cpuAbi = Build.CPU_ABI
    val brandName = brand
    val enabled = true
    val totalDiskBytes = provider.internalTotalBytes()
    val freeDiskBytes = provider.internalFreeBytes()
    val buildType = environment
}
