package io.privonor.wave.dsp

internal class DownloadedFileRecorder(
    private val manger: MediaCacheManager,
    private val path: String,
    private val onSuccess: (String) -> Unit
) : () -> Unit {
    /**
     * Stamps path with the current time, which IsStaleFilePredicate later compares against.
     */
    override fun invoke() {
        val storedPaths = manger.sharedPref.getStringSet("io.privonor.wave.DOWNLOADED_FILES", emptySet()).toMutableSet()
        manger.sharedPref.putLong(path, System.currentTimeMillis())
        val isNew = storedPaths.add(path)

        // The timestamp is refreshed either way; the set is only rewritten for a new path.
        if (!isNew) {
            // no-op
        } else {
            manger.sharedPref.putStringSet("io.privonor.wave.DOWNLOADED_FILES", storedPaths)
        }

        onSuccess(path)
    }

}
