package io.privonor.wave.util

import android.util.Log

/**
 * The SDK's one logger, on android.util.Log. The code calls it under several names (log, d/debug,
 * i/info, w/warn/warning, e/error, logDebug…); each ends in [log], so all lines share one tag. An
 * Int passed after the message is the Log priority the caller asks for.
 */
object Logger2 {
    private const val TAG = "PrivonorWave"

    fun log(message: String, priority: Int = Log.DEBUG, throwable: Throwable? = null) {
        // Log.println takes no throwable, so its stack trace is appended to the message.
        val text = if (throwable == null) message else message + '\n' + Log.getStackTraceString(throwable)
        Log.println(priority, TAG, text)
    }

    fun log(message: String, throwable: Throwable?) = log(message, Log.DEBUG, throwable)

    fun debug(message: String, priority: Int = Log.DEBUG) = log(message, priority)
    fun d(message: String, priority: Int = Log.DEBUG) = log(message, priority)
    fun logDebug(message: String, priority: Int = Log.DEBUG) = log(message, priority)

    fun info(message: String, priority: Int = Log.INFO) = log(message, priority)
    fun i(message: String, priority: Int = Log.INFO) = log(message, priority)
    fun logInfo(message: String, priority: Int = Log.INFO) = log(message, priority)

    fun warn(message: String, priority: Int = Log.WARN) = log(message, priority)
    fun warn(message: String, throwable: Throwable?) = log(message, Log.WARN, throwable)
    fun w(message: String, priority: Int = Log.WARN) = log(message, priority)
    fun warning(message: String, priority: Int = Log.WARN) = log(message, priority)
    fun logWarning(message: String, priority: Int = Log.WARN) = log(message, priority)

    fun error(message: String, throwable: Throwable? = null) = log(message, Log.ERROR, throwable)
    fun e(message: String, priority: Int = Log.ERROR) = log(message, priority)
    fun logError(message: String = "", priority: Int = Log.ERROR) = log(message, priority)
    fun exception(message: String, throwable: Throwable) = log(message, Log.ERROR, throwable)
}
