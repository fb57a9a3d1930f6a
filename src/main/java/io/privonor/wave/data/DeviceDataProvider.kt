/*
 * Builds the OpenRTB device object for bid requests from Android system services, build
 * properties, debug overrides and the Play Services provider. getDevice assembles the full record
 * once and stores it in cachedDevice. On later calls it copies that record, refreshing only the
 * network type, screen size, extension block and advertising id. getDeviceExt gathers changing
 * state such as battery, memory, settings, uptime, safe area and running services, and caches Play
 * Services availability on the shared provider. Each optional system lookup is wrapped so that a
 * failure becomes null or a default, and it is reported to Sentry when the ServiceLocator is
 * initialized and logged otherwise.
 */
package io.privonor.wave.data

import android.app.ActivityManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

import io.privonor.wave.api.third_party.iab.openrtb.v2.AndroidExt
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest
import io.privonor.wave.api.third_party.iab.openrtb.v2.ConnectionType
import io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceExt
import io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceInfo
import io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceType
import io.privonor.wave.debug.DebugSettings
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.ext.hash
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.BaseModel
import io.privonor.wave.util.CellularGeneration
import io.privonor.wave.util.CellularState
import io.privonor.wave.util.DeviceUtil
import io.privonor.wave.util.EthernetState
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.UnknownNetworkState
import io.privonor.wave.util.WifiState

import java.util.Locale

/** Provides device-related data for bid requests. */
internal class DeviceDataProvider(
  val deviceUtil: DeviceUtil,
  val googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
) {
  /**
   * Set at the end of the first full getDevice call. While it is non-null, identifiers, language,
   * carrier, build fields and debug overrides come from it, so changes to those after the first
   * call are not seen.
   */
  var cachedDevice: BidRequest.Device? = null

  /**
   * fetchAdvertisingIdIfNeeded reaches the provider on both paths, so with false an id not already
   * in memory or preferences comes back null.
   */
  fun getDevice(fetchAdvertisingIdIfNeeded: Boolean): BidRequest.Device {
    // Read before the cache check because the cached path needs it; the full path reads the size
    // again below.
    val (height, width) = deviceUtil.screenSize()
    cachedDevice?.let {
      // copy keeps every other field of the first computed device, including the hashed
      // identifiers and user agent.
      return it.copy(
        connectiontype = getConnectionType(deviceUtil.networkMonitor.networkState()),
        h = height,
        w = width,
        ext = getDeviceExt(),
        ifa = googlePlayServicesDataProvider.getAdvertisingId(fetchAdvertisingIdIfNeeded),
      )
    }
    val androidId = deviceUtil.androidId()
    val imei = deviceUtil.imei()
    val ignoredWifiExceptions = listOf(SecurityException::class.java)
    // A null WifiManager and a caught exception both end as an empty string, which is then hashed
    // like any other value.
    val macAddress = try {
      (deviceUtil.context.getSystemService(Context.WIFI_SERVICE) as WifiManager?)
        ?.let { it.connectionInfo.macAddress }
    } catch (e: Exception) {
      // Reported when some listed class is not a subtype of the caught exception's class
      if (ignoredWifiExceptions.any { !e.javaClass.isAssignableFrom(it) }) {
        // Worked case of the filter above: for a SecurityException,
        // SecurityException.isAssignableFrom(SecurityException) is true, so it stays silent.
        // IllegalStateException is not a supertype of SecurityException, so it is reported.
        if (ServiceLocator.isInitialized()) {
          ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
        } else {
          Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
      }
      null
    } ?: ""

    // Debug settings, where set, replace the values they name.
    val (screenHeight, screenWidth) = deviceUtil.screenSize()
    val userAgent = deviceUtil.userAgent()

    // Only the language code of the default locale is used, without region.
    val language = DebugSettings.customLanguage ?: Locale.getDefault().language

    val carrier = DebugSettings.customCarrier ?: deviceUtil.carrier()

    val make = DebugSettings.customDeviceModel ?: Build.MODEL

    val osv = Build.VERSION.RELEASE
    val model = Build.DEVICE
    val connectionType = getConnectionType(deviceUtil.networkMonitor.networkState())

    val androidIdSha1 = androidId.hash("SHA-1")
    val androidIdMd5 = androidId.hash("MD5")
    val imeiSha1 = imei.hash("SHA-1")
    val imeiMd5 = imei.hash("MD5")
    val macSha1 = macAddress.hash("SHA-1")
    val macMd5 = macAddress.hash("MD5")

    val ppi = DebugSettings.customScreenPPI ?: deviceUtil.ppi()

    // A debug tablet flag, when non-null, overrides the detected form factor; a false result is
    // sent as MOBILE.
    val deviceType = if (DebugSettings.isTablet ?: deviceUtil.isTablet()) DeviceType.TABLET else DeviceType.MOBILE

    val ignoredOperatorExceptions = listOf(SecurityException::class.java)
    // Unlike the operator name below, a missing TelephonyManager or a failure here falls back to
    // an empty string.
    val mccmnc = try {
      (deviceUtil.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
        ?.networkOperator
    } catch (e: Exception) {
      if (ignoredOperatorExceptions.any { !e.javaClass.isAssignableFrom(it) }) {
        if (ServiceLocator.isInitialized()) {
          ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
        } else {
          Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
      }
      null
    } ?: ""

    val ignoredOperatorNameExceptions = listOf(SecurityException::class.java)
    // Has no fallback after the catch, so an exception leaves this null, while a missing service
    // gives an empty string.
    val networkOperatorName = try {
      val telephonyManager =
        deviceUtil.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
      if (telephonyManager == null) "" else telephonyManager.networkOperatorName
    } catch (e: Exception) {
      if (ignoredOperatorNameExceptions.any { !e.javaClass.isAssignableFrom(it) }) {
        if (ServiceLocator.isInitialized()) {
          ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
        } else {
          Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
      }
      null
    }

    val advertisingId = googlePlayServicesDataProvider.getAdvertisingId(fetchAdvertisingIdIfNeeded)
    val ext = getDeviceExt()

    // Arguments are positional, so their order must match the Device constructor exactly; the
    // literal 0, "Android" and 1 are the same on every call.
    val computed = BidRequest.Device(
      0,
      userAgent,
      null,
      null,
      androidIdSha1,
      androidIdMd5,
      imeiSha1,
      imeiMd5,
      null,
      networkOperatorName,
      language,
      carrier,
      make,
      "Android",
      osv,
      model,
      screenHeight,
      screenWidth,
      ppi,
      null,
      1,
      null,
      connectionType,
      deviceType,
      null,
      advertisingId,
      macSha1,
      macMd5,
      null,
      mccmnc,
      ext,
    )
    // Stored only after a full build, so an exception thrown earlier leaves the cache empty and
    // the next call repeats every lookup.
    cachedDevice = computed
    return computed
  }

  /**
   * Runs on every getDevice call, cached or not, so every value here is read fresh each time.
   */
  fun getDeviceExt(): DeviceExt {
    val battery = deviceUtil.batteryInfo()
    // A null service, or one that is not an ActivityManager, gives null memory info and leaves all
    // three memory fields null.
    val memoryInfo = try {
      (deviceUtil.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { manager ->
        ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
      }
    } catch (e: Exception) {
      Logger2.log("tryOptional WARNING", 4)
      if (ServiceLocator.isInitialized()) {
        ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
      } else {
        Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
      }
      null
    }

    val apiLevel = Build.VERSION.SDK_INT
    // The availability is cached on the provider after the first successful check
    val playServicesAvailable = googlePlayServicesDataProvider.playServicesAvailable ?: (
      (
        try {
          // The result is stored on the provider even when it is false; only an exception leaves
          // the cache null, so the check runs again next call.
          val available = GoogleApiAvailabilityLight.getInstance()
            .isGooglePlayServicesAvailable(googlePlayServicesDataProvider.application) == ConnectionResult.SUCCESS
          googlePlayServicesDataProvider.playServicesAvailable = available
          available
        } catch (e: Exception) {
          Logger2.log("tryOptional WARNING", 4)
          if (ServiceLocator.isInitialized()) {
            ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
          } else {
            Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
          }
          null
        }
      ) ?: false
    )
    val androidExt = AndroidExt(apiLevel, playServicesAvailable)

    // Null battery info leaves both percentage and status null.
    val batteryPercentage = battery?.first?.toFloat()
    val batteryStatus = battery?.second
    val memoryTotal = memoryInfo?.totalMem
    val memoryAvailable = memoryInfo?.availMem
    // Example: totalMem 4000 and availMem 1500 give 2500 used.
    val memoryUsed = memoryInfo?.run { totalMem - availMem }
    val powerSaveMode = deviceUtil.isPowerSaveMode()
    val developerMode = deviceUtil.isDeveloperMode()

    val airplaneMode = try {
      // A default of 0 is given, so an absent value reads as false rather than throwing.
      Settings.System.getInt(deviceUtil.context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    } catch (e: Exception) {
      Logger2.log("tryOptional WARNING", 4)
      if (ServiceLocator.isInitialized()) {
        ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
      } else {
        Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
      }
      null
    } ?: false

    val brightness = try {
      // No default is given, so a missing setting throws, is reported, and ends as 0f.
      Settings.System.getInt(deviceUtil.context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Exception) {
      Logger2.log("tryOptional WARNING", 4)
      if (ServiceLocator.isInitialized()) {
        ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
      } else {
        Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
      }
      null
    }?.toFloat() ?: 0f

    val uptime = SystemClock.uptimeMillis()
    // Sum of the two safe-area values, for example 24 and 48 give 72; the parts are also sent
    // separately.
    val safeAreaTotal = deviceUtil.safeArea.value.first + deviceUtil.safeArea.value.second
    val safeAreaFirst = deviceUtil.safeArea.value.first
    val safeAreaSecond = deviceUtil.safeArea.value.second
    val cutoutSize = deviceUtil.cutoutSize.value

    // At most 100 services are requested, so the count never exceeds 100; a failure or missing
    // service counts as 0.
    val runningServicesCount = try {
      (deviceUtil.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        ?.getRunningServices(100)
        ?.size
    } catch (e: Exception) {
      Logger2.log("tryOptional WARNING", 4)
      if (ServiceLocator.isInitialized()) {
        ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
      } else {
        Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
      }
      null
    } ?: 0

    val ringerMode = deviceUtil.ringerMode()

    val deviceInfo = DeviceInfo(
      batteryPercentage,
      batteryStatus,
      memoryTotal,
      memoryUsed,
      memoryAvailable,
      powerSaveMode,
      developerMode,
      airplaneMode,
      brightness,
      uptime,
      safeAreaTotal,
      safeAreaFirst,
      safeAreaSecond,
      cutoutSize,
      runningServicesCount,
      ringerMode,
    )
    // Only the Android block and device info are filled; the other four slots are sent null.
    return DeviceExt(androidExt, null, null, null, null, deviceInfo)
  }

  companion object {
    /**
     * Every network state type needs its own branch here; the else branch only satisfies Kotlin.
     */
    fun getConnectionType(ns: BaseModel) = when (ns) {
      // Ethernet, unknown and Wi-Fi states are matched by equality, while cellular states are
      // matched by type so their generation can be read.
      EthernetState -> ConnectionType.ETHERNET
      UnknownNetworkState -> ConnectionType.CONNECTION_UNKNOWN
      WifiState -> ConnectionType.WIFI
      is CellularState -> when (ns.generation) {
        // Each CellularGeneration maps to the OpenRTB cellular type of the same generation, with
        // UNKNOWN going to CELL_UNKNOWN.
        CellularGeneration.UNKNOWN -> ConnectionType.CELL_UNKNOWN
        CellularGeneration.TWO -> ConnectionType.CELL_2G
        CellularGeneration.THREE -> ConnectionType.CELL_3G
        CellularGeneration.FOUR -> ConnectionType.CELL_4G
        CellularGeneration.FIVE -> ConnectionType.CELL_5G
      }
      // BaseModel is a Java class (Kotlin cannot extend a Java sealed one), so Kotlin cannot tell
      // that the four above are all its kinds.
      else -> ConnectionType.CONNECTION_UNKNOWN
    }
  }
}
