package io.privonor.wave.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * A still of a cached video, for the end card that replaces the player.
 */
object VideoFrameExtractor {
    /** The frame nearest [timeMillis] into the local video at [uri]; null when none can be read. */
    fun extractFrame(uri: Uri, timeMillis: Int): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(uri.path)
            retriever.getFrameAtTime(timeMillis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: Exception) {
            Logger2.warn("Could not extract a video frame", e)
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                Logger2.warn("Could not release the retriever", e)
            }
        }
    }
}
