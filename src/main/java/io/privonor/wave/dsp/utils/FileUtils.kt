package io.privonor.wave.dsp.utils

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * Stores downloaded ad media under filesDir/privonor/media, where MediaDownloadTask looks for an
 * already cached file before downloading.
 */
class FileUtils(val context: Context) {

    /**
     * Writes the whole stream to the media folder under [fileName] and returns the file's absolute
     * path. A file of the same name is overwritten; the caller closes the stream.
     */
    fun saveStream(input: InputStream, fileName: String): String {
        val directory = File(context.filesDir, "privonor/media")
        directory.mkdirs()
        val file = File(directory, fileName)
        file.outputStream().use { input.copyTo(it) }
        return file.absolutePath
    }
}
