/*
 * Reports through the controller's view model that the install prompt image at imageUri could not
 * be loaded. It attaches the current ad's extras, or an empty map when no ad is set.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.net.Uri

class ImagePromptErrorAction(val controller: MraidUIView, val imageUri: Uri) : () -> Unit {
    override fun invoke() {
        controller.viewModel.reportError(
            "ERROR_SHOW_INSTALL_PROMPT_BACKGROUND",
            "Unable to retrieve image for install prompt from path: ${imageUri.path}",
            null,
            controller.viewModel.currentAd.get()?.extras() ?: emptyMap()
        )
    }
}
