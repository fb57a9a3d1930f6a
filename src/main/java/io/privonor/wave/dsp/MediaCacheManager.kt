package io.privonor.wave.dsp

import android.text.format.DateUtils
import io.privonor.wave.dsp.utils.FileUtils
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.repo.SharedPrefsStore

/**
 * Holds the HTTP caller, file utilities and preference store that the download, record and prune
 * tasks share through this instance.
 */
internal class MediaCacheManager(
    val httpCall: HttpCaller,
    val fileUtils: FileUtils,
    val sharedPref: SharedPrefsStore
) {
    fun removeStaleFiles() {
        // The default of -1 is a moment in 1969, so isToday is false and the first run goes ahead
        // with the prune.
        if (DateUtils.isToday(
                sharedPref.preferences.getLong(
                    "io.privonor.wave.MEDIA_CACHE_CHECKED_TIMESTAMP",
                    -1
                )
            )
        ) {
            return
        }

        // The check timestamp is saved before pruning, so a failure later on still skips the prune
        // until the next day.
        sharedPref.putLong(
            "io.privonor.wave.MEDIA_CACHE_CHECKED_TIMESTAMP",
            System.currentTimeMillis()
        )
        val files = sharedPref.getStringSet(
            "io.privonor.wave.DOWNLOADED_FILES",
            emptySet()
        )
        if (files.isEmpty()) {
            return
        }
        val nonStaleFiles = files.toMutableSet().apply {
            // The predicate runs once per path. Each stale path is removed from this copy, its
            // file deletion is scheduled and its timestamp entry is cleared.
            removeAll(IsStaleFilePredicate(this@MediaCacheManager))
        }
        // The path set is rewritten only if at least one entry was dropped.
        if (nonStaleFiles.size != files.size) {
            sharedPref.putStringSet("io.privonor.wave.DOWNLOADED_FILES", nonStaleFiles)
        }
    }
}
