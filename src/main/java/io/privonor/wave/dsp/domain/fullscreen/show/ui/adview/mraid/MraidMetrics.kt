/*
 * Keeps four rectangles, each in pixels and in density-independent pixels: the screen, the maximum
 * area, and the default and current ad placement. updateRect picks a pair by its type key, stores
 * the pixel bounds, and derives the dip copy by dividing each edge by density and rounding.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.graphics.Rect

class MraidMetrics(val density: Float) {
    // Screen metrics (full device size)
    val screenRect = Rect()
    val screenRectDips = Rect()

    // Root view metrics (max allowed size)
    val rootViewRect = Rect()
    val rootViewRectDips = Rect()

    // Current ad position/size
    val currentAdRect = Rect()
    val currentAdRectDips = Rect()

    // Default ad position/size
    val defaultAdRect = Rect()
    val defaultAdRectDips = Rect()

    fun updateRect(type: String, left: Int, top: Int, width: Int, height: Int) {
        val (pixelRect, dipsRect) = when (type) {
            "screen" -> Pair(screenRect, screenRectDips)
            "root_view" -> Pair(rootViewRect, rootViewRectDips)
            "default_view" -> Pair(defaultAdRect, defaultAdRectDips)
            "current_view" -> Pair(currentAdRect, currentAdRectDips)
            else -> return
        }

        pixelRect.set(left, top, left + width, top + height)
        // Each edge is rounded on its own. For example, at density 2.0 with left 101 and width
        // 300, the pixel right is 401. The dip left is 50.5+0.5, giving 51, and the dip right is
        // 200.5+0.5, giving 201, so the dip width is 150.
        dipsRect.set(
            (pixelRect.left / density + 0.5).toInt(),
            (pixelRect.top / density + 0.5).toInt(),
            (pixelRect.right / density + 0.5).toInt(),
            (pixelRect.bottom / density + 0.5).toInt()
        )
    }

    companion object {
        /**
         * Only width and height are written, separated by a comma and a space, so the rectangle's
         * position is dropped.
         */
        fun toSizeString(rect: Rect) = "${rect.width()}, ${rect.height()}"
    }
}
