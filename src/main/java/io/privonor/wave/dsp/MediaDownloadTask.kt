package io.privonor.wave.dsp

import android.webkit.URLUtil
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2
import java.io.File

/**
 * Fetches one media URL into the app's private media folder and reports the result. A file already
 * present under the guessed name is reused instead of fetched again. Success and failure callbacks
 * are posted to the CPU executor through small task objects, never called inline. A new download
 * is recorded through DownloadedFileRecorder so that MediaCacheManager can prune it later.
 */
internal class MediaDownloadTask(
    private val url: String,
    private val manager: MediaCacheManager,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Exception) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The file name is guessed from the URL alone, so two URLs that yield the same name share
        // one cached file.
        val fileName = URLUtil.guessFileName(
            url,
            null,
            "text/html"
        )


        // An exception while checking the file yields null, which falls through to a fresh
        // download.
        val existingFilePath = try {
            val destinationFile = File(
                "${manager.fileUtils.context.filesDir.absolutePath}/privonor/media",
                fileName
            )
            if (destinationFile.exists()) destinationFile.absolutePath else null
        } catch (e: Exception) {
            Logger2.warning("tryOptional WARNING", 4)
            null
        }

        if (existingFilePath != null) {
            // file already exists..no need to download
            cpuExecutor(DownloadedFileRecorder(manager, existingFilePath, onSuccess))
        } else {
            try {
                val response = manager.httpCall.get(url, headers = mapOf("Accept-Encoding" to "gzip"))
                if (response.isSuccessful) {
                    // A successful response with no body returns without calling either callback.
                    val body = response.body ?: return
                    // The use block closes the response stream after saveStream finishes, and also
                    // when saveStream throws.
                    body.byteStream().use {
                        val savedFilePath = manager.fileUtils.saveStream(it, fileName)
                        cpuExecutor(
                            DownloadedFileRecorder(
                                manager,
                                savedFilePath,
                                onSuccess
                            )
                        )
                    }
                } else {
                    cpuExecutor(UnsuccessfulResponseCallback(onFailure, response))
                }
            } catch (e: Exception) {
                cpuExecutor(ExceptionCallback(onFailure, e))
                // The earlier check found no file here, so any file present now is partial output
                // from this attempt; failures to delete it are only logged.
                try {
                    val storedFile = File("${manager.fileUtils.context.filesDir.absolutePath}/privonor/media", fileName)
                    if (storedFile.exists()) storedFile.delete()
                } catch (deleteException: Exception) {
                    Logger2.warning("tryOptional WARNING", 4)
                }
            }
        }
    }
}
