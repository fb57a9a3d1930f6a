package io.privonor.wave.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.webkit.WebSettings
import io.privonor.wave.R

/**
 * Reads the device facts that go into bid requests and error reports. Each read that the
 * platform may refuse (permissions, missing services) falls back to an empty or neutral value.
 */
class DeviceUtil(val context: Application, val fileStorage: FileStorage) {

    val networkMonitor = NetworkMonitor(context)

    /** The screen in pixels, height first. */
    fun screenSize(): Pair<Int, Int> =
        context.resources.displayMetrics.let { it.heightPixels to it.widthPixels }

    fun ppi(): Int = context.resources.displayMetrics.densityDpi

    fun isTablet(): Boolean = context.resources.getBoolean(R.bool.privonor_isTablet)

    @SuppressLint("HardwareIds")
    fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** Empty unless the app holds the phone-state permission on a release that still allows it. */
    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun imei(): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.deviceId.orEmpty()
    } catch (e: Exception) {
        ""
    }

    /** The WebView's user agent, which ad servers expect; the VM's when no WebView is available. */
    fun userAgent(): String = try {
        WebSettings.getDefaultUserAgent(context)
    } catch (e: Exception) {
        System.getProperty("http.agent").orEmpty()
    }

    fun carrier(): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.simOperatorName.orEmpty()
    } catch (e: Exception) {
        ""
    }

    /** Charge in percent and the BatteryManager status; null when the system gives no battery state. */
    fun batteryInfo(): Pair<Int, Int>? {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) return null
        return level * 100 / scale to intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
    }

    fun isPowerSaveMode(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isPowerSaveMode ?: false

    fun isDeveloperMode(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

    fun ringerMode(): Int =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL

    /** The bars the system draws over an app, in pixels: status bar (top) and navigation bar (bottom). */
    val safeArea: Lazy<Pair<Int, Int>> = lazy {
        systemDimension("status_bar_height") to systemDimension("navigation_bar_height")
    }

    /** The display cutout's top inset in pixels; null before Android 10 or without a cutout. */
    val cutoutSize: Lazy<Int?> = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay?.cutout?.safeInsetTop
        } else {
            null
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimension(name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The current connection, from the platform's connectivity service. */
    class NetworkMonitor(private val context: Context) {
        @SuppressLint("MissingPermission")
        @Suppress("DEPRECATION")
        fun networkState(): BaseModel {
            val info = try {
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
            } catch (e: Exception) {
                null
            } ?: return UnknownNetworkState
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> WifiState
                ConnectivityManager.TYPE_ETHERNET -> EthernetState
                ConnectivityManager.TYPE_MOBILE -> CellularState(generation(info.subtype))
                else -> UnknownNetworkState
            }
        }

        private fun generation(networkType: Int): CellularGeneration = when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> CellularGeneration.TWO
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> CellularGeneration.THREE
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> CellularGeneration.FOUR
            TelephonyManager.NETWORK_TYPE_NR -> CellularGeneration.FIVE
            else -> CellularGeneration.UNKNOWN
        }
    }
}
