package io.privonor.wave.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.privonor.wave.R
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

/**
 * A base activity that handles common UI setup for immersive ad presentations.
 */
abstract class BaseAdActivity : AppCompatActivity(), PrivonorCMPListener {

    /** The default [Display], or null if it could not be obtained. */
    @Suppress("Deprecation")
    var currentDisplay: Display? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays set for the activity's whole lifetime.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // lock rotation based on physical rotation or current orientation
        currentDisplay = try {
            // Any failure while obtaining the display leaves currentDisplay null. It is reported
            // as a warning, and the orientation then falls back to the configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                (getSystemService(DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
            } else {
                val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
                // A default display with another id is treated as unavailable.
                windowManager.defaultDisplay.takeIf {
                    it.displayId == Display.DEFAULT_DISPLAY
                }
            }
        } catch (e: Exception) {
            Logger2.log("tryOptional WARNING", Log.INFO)
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }

        // The activity is locked to the exact physical rotation it was opened in. For example, a
        // device held upside down gets reverse portrait.
        val initialOrientation = when (currentDisplay?.rotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> null
        } ?: when (resources.configuration.orientation) {
            // This fallback uses sensor variants, which still allow a 180-degree flip within the
            // same axis.
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        requestedOrientation = initialOrientation
    }

    /**
     * Defaults are no-ops. onApplyInsets calls these with pixel values for subclasses to
     * reposition controls.
     */
    open fun onRightInsetChanged(rightInset: Int) {}
    open fun onTopCutoutChanged(heightCutout: Int) {}
    open fun onLeftCutoutChanged(heightCutout: Int) {}
    open fun onRightCutoutChanged(heightCutout: Int) {}


    /**
     * Configures the activity to use an immersive mode, placing the ad controls within
     * the safe content area (avoiding system bars) and managing cutout insets.
     *
     * @param root The main [FrameLayout] container.
     * @param bottomView The [View] containing playback/interaction controls.
     */
    fun setupImmersiveMode(
        root: FrameLayout,
        bottomView: FrameLayout
    ) {
        // A failure in any step is only reported as a warning. Steps that ran before it stay
        // applied.
        try {
            ViewCompat.setOnApplyWindowInsetsListener(root) { _: View, insets: WindowInsetsCompat ->
                onApplyInsets(bottomView, insets)
            }
            // Content now draws behind the system bars, so the insets listener must pad bottomView
            // itself.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, root).run {
                hide(WindowInsetsCompat.Type.statusBars())
                hide(WindowInsetsCompat.Type.navigationBars())
            }
        } catch (throwable: Exception) {
            Logger2.log("tryOptional WARNING", Log.INFO)
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", throwable, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    /**
     * Updates the view's layout parameters to set the given top margin and the
     * default right margin.
     *
     * @param view The view to modify.
     * @param margin The top margin in pixels.
     */
    fun setTopMargin(view: View, margin: Int) {
        // toInt() truncates: for example, 10.6 px becomes 10. Left and bottom margins are kept.
        val defaultMargin = resources.getDimension(R.dimen.privonor_wave_right_left_controller_margin).toInt()
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        // Views without margin params are left unchanged.
        if (params != null) {
            params.setMargins(
                params.leftMargin,
                margin,
                defaultMargin,
                params.bottomMargin
            )
        }
    }

    /**
     * Updates the view's layout parameters to set the default top margin and the given
     * right margin, falling back to the default right margin if it is not positive.
     *
     * @param view The view to modify.
     * @param margin The right margin in pixels.
     */
    fun setRightMargin(view: View, margin: Int) {
        // Zero or negative margins fall back to the default. getDimensionPixelSize rounds, so it
        // can differ by a pixel from the truncated value used in setTopMargin.
        val rightMargin = margin.takeIf { it > 0 }
            ?: resources.getDimensionPixelSize(R.dimen.privonor_wave_right_left_controller_margin)
        val topMargin =
            resources.getDimension(R.dimen.privonor_wave_top_controller_margin).toInt()
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.setMargins(
                params.leftMargin,
                topMargin,
                rightMargin,
                params.bottomMargin
            )
        }
    }

    /**
     * These are final so that subclasses cannot react to these callbacks.
     */
    final override fun onFinished() {
        /* no-op */
    }

    final override fun onPresented() {
        /* no-op */
    }

    private companion object {
        private fun BaseAdActivity.onApplyInsets(
            bottomView: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Only navigation-bar insets are used, because the status bar is hidden.
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            when (bottomView.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    bottomView.setPaddingRelative(
                        systemInsets.left,
                        0,
                        systemInsets.right,
                        systemInsets.bottom
                    )
                    // Only rotation 90 reports a right inset. Rotation 270 leaves the callback
                    // unused.
                    @Suppress("DEPRECATION")
                    val rotation = this.currentDisplay?.rotation
                    if (rotation == Surface.ROTATION_90) { // landscape-left
                        onRightInsetChanged(systemInsets.right)
                    }

                }

                // Horizontal padding is reset to 0 in portrait. Any other orientation leaves
                // padding untouched.
                Configuration.ORIENTATION_PORTRAIT -> {
                    bottomView.setPaddingRelative(
                        0,
                        0,
                        0,
                        systemInsets.bottom
                    )
                }
            }

            // displayCutout is null when the device has no cutout or runs below API 28. In either
            // case no cutout callback fires.
            insets.displayCutout?.takeIf { cutout ->
                cutout.boundingRects.isNotEmpty()
            }?.run {
                // Only the first bounding rect is considered, and its height is passed on.
                boundingRects[0].run {
                    // resources here resolves to the activity's resources.
                    when (resources.configuration.orientation) {
                        Configuration.ORIENTATION_LANDSCAPE -> {
                            val rotation = this@onApplyInsets.currentDisplay?.rotation
                            when (rotation) {
                                // turned counter-clockwise (cutout on the left)
                                Surface.ROTATION_90 -> onLeftCutoutChanged(height())

                                // turned clockwise (cutout on the right)
                                Surface.ROTATION_270 -> onRightCutoutChanged(height())
                            }
                        }

                        Configuration.ORIENTATION_PORTRAIT -> {
                            // The callback fires only when the rect's left or right coordinate is
                            // 0.
                            if (left == 0 || right == 0) {
                                onTopCutoutChanged(height())
                            }
                        }
                    }
                }
            }
            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
