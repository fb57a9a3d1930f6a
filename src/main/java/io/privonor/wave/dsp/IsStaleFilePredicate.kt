package io.privonor.wave.dsp

import io.privonor.wave.threading.ioExecutor

/**
 * Decides whether a cached file is older than the hold time and cleans it up as a side effect.
 */
internal class IsStaleFilePredicate(
    private val manager: MediaCacheManager
) : (String) -> Boolean {
    override fun invoke(filePath: String): Boolean {
        // A path with no stored timestamp defaults to now, so the difference is about 0 and the
        // file counts as fresh.
        val isStale = System.currentTimeMillis() -
                manager.sharedPref.preferences.getLong(
                    filePath,
                    System.currentTimeMillis()
                ) > HOLD_TIME
        // When the file is stale, deletion is posted to the IO executor and the path's timestamp
        // key is removed.
        if (isStale) {
            ioExecutor(DeleteFileTask(
                manager,
                filePath
            ))
            manager.sharedPref.remove(filePath)
        }
        return isStale
    }

    companion object {
        // one week
        private const val HOLD_TIME = 1000 * 60 * 60 * 24 * 7
    }
}
