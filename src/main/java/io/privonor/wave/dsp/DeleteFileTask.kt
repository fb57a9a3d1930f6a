/*
 * Deletes one file at a path when invoked, as posted on the IO executor; it ignores a missing file
 * and logs any exception instead of throwing it.
 */
package io.privonor.wave.dsp

import io.privonor.wave.util.Logger2
import java.io.File

internal class DeleteFileTask(
    private val manager: MediaCacheManager,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Logger2.warning("tryOptional WARNING", 4)
        }
    }
}
