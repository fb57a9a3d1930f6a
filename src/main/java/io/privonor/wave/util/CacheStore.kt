package io.privonor.wave.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the host app's manifest meta-data (the SDK's settings, e.g. its hash and server URL).
 * The bundle is read once, on first use.
 */
class CacheStore(private val context: Context) {
    private val metaData by lazy {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    }

    fun read(key: String): Any? = metaData?.get(key)

    fun readString(key: String): String? = metaData?.getString(key)
}
