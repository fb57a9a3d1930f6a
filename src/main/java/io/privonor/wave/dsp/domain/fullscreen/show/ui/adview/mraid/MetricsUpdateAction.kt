/*
 * Runs after a view has been measured. It refreshes the shared MraidMetrics from the on-screen
 * position and size of the binding root and the ad WebView, then pushes those sizes into the
 * page's JavaScript bridge. The root rectangle becomes the maximum size, while the WebView
 * rectangle is written as both the default and the current position.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.util.DisplayMetrics
import android.view.View
import android.webkit.WebView

class MetricsUpdateAction(val controller: MraidUIView, val webView: WebView) : (View, DisplayMetrics) -> Unit {

    override fun invoke(view: View, metrics: DisplayMetrics) {

        // Update root view metrics (max allowed size)
        val rootViewCoords = IntArray(2)
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, and
        // updateRect converts them to dips.
        controller.binding.root.getLocationOnScreen(rootViewCoords)
        controller.viewModel.lazyMraidMetrics.value.updateRect(
            "root_view",
            rootViewCoords[0],
            rootViewCoords[1],
            controller.binding.root.width,
            controller.binding.root.height
        )

        // Update webview metrics (current ad position/size)
        val webViewCoords = IntArray(2)
        webView.getLocationOnScreen(webViewCoords)

        // Update JavaScript state
        val metrics = controller.viewModel.lazyMraidMetrics.value
        // The default and current rectangles receive identical values here, taken from the
        // WebView's present bounds.
        metrics.run {
            updateRect(
                "default_view", webViewCoords[0], webViewCoords[1], webView.width, webView.height
            )

            updateRect(
                "current_view", webViewCoords[0], webViewCoords[1], webView.width, webView.height
            )
            // Update MRAID JS bridge with current metrics
            controller.mraidEngine.run {
                // Each rectangle reaches the bridge as width and height only. For example, a
                // 1080x1920 pixel root at density 2.625 becomes 411, 731. screenRectDips is sent
                // as it stands, because this action never updates the screen rectangle.
                evaluateJs(
                    "privonorBridge.setScreenSize(${MraidMetrics.toSizeString(screenRectDips)});privonorBridge.setMaxSize(${
                        MraidMetrics.toSizeString(rootViewRectDips)
                    });privonorBridge.setCurrentPosition(${MraidMetrics.toSizeString(currentAdRectDips)});privonorBridge.setDefaultPosition(${
                        MraidMetrics.toSizeString(defaultAdRectDips)
                    });"
                )

                // The size change event is sent after the setters, so it carries the same current
                // rectangle that setCurrentPosition has just stored.
                evaluateJs(
                    "privonorBridge.notifySizeChangeEvent(${MraidMetrics.toSizeString(currentAdRectDips)});"
                )
            }
        }
    }
}
