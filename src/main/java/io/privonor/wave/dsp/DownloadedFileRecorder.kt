/*
 * Records that a media file is in the cache and then reports success with that file's path.
 */
package io.privonor.wave.dsp

internal class DownloadedFileRecorder(
    private val manager: MediaCacheManager,
    private val path: String,
    private val onSuccess: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val storedPaths = manager.sharedPref.getStringSet("io.privonor.wave.DOWNLOADED_FILES", emptySet()).toMutableSet()
        // The timestamp is rewritten even for a path that is already known, so a reused file
        // starts its one-week hold again.
        manager.sharedPref.putLong(path, System.currentTimeMillis())
        val isNew = storedPaths.add(path)

        // The set is written back only when the path was added, which avoids a redundant write for
        // duplicates.
        if (!isNew) {
            // no-op
        } else {
            manager.sharedPref.putStringSet("io.privonor.wave.DOWNLOADED_FILES", storedPaths)
        }

        onSuccess(path)
    }

}
