/*
 * MRAID view states; toJsString lowercases each name for the page script, e.g. DEFAULT becomes
 * default.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import java.util.Locale

internal enum class MraidState {
    LOADING,
    DEFAULT,
    RESIZED,
    EXPANDED,
    HIDDEN,
    ;

    fun toJsString(): String = this.toString().lowercase(Locale.US)
}
