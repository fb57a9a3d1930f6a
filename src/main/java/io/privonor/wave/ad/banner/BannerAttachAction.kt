/*
 * Attaches a banner view to the container that the registry holds for a placement. If the registry
 * has none, it first creates a transparent wrap-content FrameLayout, adds it to the activity's
 * content and registers it. The container is then emptied, and the banner is detached from any
 * earlier parent. The banner is sized from the configured dp size, with its width capped to the
 * screen width, converted to pixels, added centered, and both views are made visible.
 */
package io.privonor.wave.ad.banner

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.privonor.wave.ext.DisplayMetricsUtils
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerPosition
import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Attaches the banner view to the layout registered for a placement, adding a new layout
 * to the activity if none is registered.
 */
internal class BannerAttachAction(
    private val registry: BannerRegistry,
    private val placementId: String,
    private val activity: Activity,
    private val config: PrivonorBannerConfig,
    private val bannerView: View
) : Function0<Unit> {
    override operator fun invoke() {

        // getOrPut stores the new frame in the registry, so later attach, hide and remove actions
        // for this placement work on the same container.
        val attachView = registry.entries.getOrPut(placementId) {
            FrameLayout(activity).apply {
                setBackgroundColor(Color.TRANSPARENT)

                activity.addContentView(
                    this,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }

        // A registered PrivonorBannerLayout keeps its own layout params. Only the fallback frame is
        // placed at top or bottom, centered.
        if (attachView !is PrivonorBannerLayout) {
            attachView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                when (config.bannerPosition) {
                    PrivonorBannerPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    PrivonorBannerPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            )
        }

        // Clears the banner from an earlier attach, so only this banner is left in the container.
        attachView.removeAllViews()

        val bannerSize = config.bannerSize

        (bannerView.parent as? ViewGroup)?.removeView(bannerView)

        val metrics = DisplayMetricsUtils.metrics()

        // The banner width is limited to the screen width.
        val bannerWidthPx =
            (min(
                bannerSize.width.toFloat(),
                Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
                    .run {
                        // Converts screen pixels to dp by dividing by density. For example, 1080
                        // px at density 2.625 is about 411 dp, so a 728 dp wide banner is capped
                        // to 411 dp, which becomes 1080 px again.
                        RectF(
                            0f,
                            0f,
                            right.toFloat() / DisplayMetricsUtils.metrics().density,
                            bottom.toFloat() / DisplayMetricsUtils.metrics().density
                        )
                    }.width()
            ) * DisplayMetricsUtils.metrics().density).roundToInt()

        // Height is not capped; for example, 50 dp at density 3 becomes 150 px.
        val bannerHeightPx = (bannerSize.height * DisplayMetricsUtils.metrics().density).roundToInt()

        attachView.addView(
            bannerView,
            FrameLayout.LayoutParams(
                bannerWidthPx,
                bannerHeightPx,
                Gravity.CENTER_HORIZONTAL
            )
        )

        // Undoes the INVISIBLE state that the hide action may have set on a reused container.
        attachView.visibility = View.VISIBLE

        bannerView.visibility = View.VISIBLE
    }

}
