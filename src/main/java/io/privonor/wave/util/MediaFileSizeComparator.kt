package io.privonor.wave.util

import io.privonor.wave.dsp.domain.fullscreen.vast.VastMediaFile
import kotlin.math.abs

/**
 * Orders VAST media files by how close their pixel count is to the screen's, closest first, so
 * the player gets the file that needs the least scaling.
 */
class MediaFileSizeComparator(private val screenResolution: Int) : Comparator<VastMediaFile> {
    override fun compare(a: VastMediaFile, b: VastMediaFile): Int =
        distance(a).compareTo(distance(b))

    private fun distance(file: VastMediaFile): Long =
        abs(file.width.toLong() * file.height.toLong() - screenResolution)
}
