/*
 * A one-shot pre-draw listener that copies a view's laid-out width and height into shared Ref
 * holders and into a DisplayMetrics object, then passes the view and metrics to onMeasured.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class PreDrawSizeListener(
    private val view: View,
    private val widthRef: Ref.IntRef,
    private val heightRef: Ref.IntRef,
    private val metrics: DisplayMetrics,
    private val onMeasured: (view: View, metrics: DisplayMetrics) -> Unit
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Remove listener first to prevent repeated calls
        view.viewTreeObserver.removeOnPreDrawListener(this)

        // Get actual measured dimensions
        widthRef.element = view.width
        // At pre-draw, layout has already run, so these are the view's real sizes rather than the
        // zero seen before layout.
        heightRef.element = view.height

        // Update metrics
        metrics.widthPixels = widthRef.element
        // The DisplayMetrics object is changed in place, so every holder of it now sees the view's
        // size as its pixel size.
        metrics.heightPixels = heightRef.element
        onMeasured(view, metrics)

        // Returning true lets the current draw pass go ahead.
        return true
    }
}
