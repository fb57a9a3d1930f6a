package io.privonor.wave.util

import android.content.Context

/**
 * The app-private storage the device helpers read from.
 */
class FileStorage(val context: Context)
