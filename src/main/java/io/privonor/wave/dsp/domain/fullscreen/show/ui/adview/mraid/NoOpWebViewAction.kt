/*
 * A web view action that ignores the WebView it is given.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.webkit.WebView

internal val NoOpWebViewAction = { _: WebView -> }
