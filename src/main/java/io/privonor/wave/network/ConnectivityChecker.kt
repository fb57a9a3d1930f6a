/*
 * Reports whether the device has an active network on a cellular, Wi-Fi, Ethernet or Bluetooth
 * transport. On API 23 and later it reads the active network's capabilities, and on older releases
 * it uses the active network info's connected flag. Any exception is logged, sent to the sentry
 * reporter once the locator is initialized, and treated as offline.
 */
package io.privonor.wave.network

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

internal object ConnectivityChecker {
    @JvmStatic
    fun isNetworkAvailable(context: ContextWrapper): Boolean {
        // This is nullable only so the catch branch can yield null; the final return turns that
        // into false.
        val available: Boolean? = try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Null capabilities, as when there is no active network, give false, and so does a
                // network that lists none of these four transports.
                capabilities?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                } ?: false
            } else {
                connectivityManager.activeNetworkInfo?.isConnected
                    ?: false
            }
        } catch (e: Exception) {
            Logger2.warn("tryOptional WARNING")
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }
        return available ?: false
    }
}
