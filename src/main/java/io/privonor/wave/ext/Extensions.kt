package io.privonor.wave.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.DisplayMetrics
import java.io.IOException
import java.security.MessageDigest

/** Hex digest of the string's UTF-8 bytes, e.g. hash("SHA-256"); device ids go out only this way. */
fun String.hash(algorithm: String): String =
    MessageDigest.getInstance(algorithm).digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Opens [url] outside the app (browser or store); false when no app takes it, so the caller can
 * report that.
 */
fun Activity.openUrl(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    true
} catch (e: Exception) {
    false
}

fun launchUrl(activity: Activity, url: String): Boolean = activity.openUrl(url)

object ActivityExtensions2 {
    fun openLink(activity: Activity, url: String): Boolean = activity.openUrl(url)
}

/** The activity a view's context belongs to, unwrapping context wrappers; null outside one. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

object DisplayMetricsUtils {
    fun metrics(): DisplayMetrics = Resources.getSystem().displayMetrics
}

/**
 * Errors not worth a report: a device without network fails I/O, which is no fault of the SDK.
 */
object ExceptionFilter {
    fun shouldIgnore(throwable: Throwable): Boolean = throwable is IOException

    fun filter(throwable: Throwable): Boolean = shouldIgnore(throwable)
}

fun Throwable.shouldFilter(): Boolean = ExceptionFilter.shouldIgnore(this)

fun Throwable.isFiltered(): Boolean = ExceptionFilter.shouldIgnore(this)
