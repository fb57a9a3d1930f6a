package io.privonor.wave.dsp.domain.fullscreen.show.ui

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.wave.R

/**
 * Builds the ad screen's bottom sheet; each call returns a new dialog, so the caller owns it and
 * must dismiss it.
 */
class BottomSheetDialogFactory(private val activity: WaveAdViewActivity) : () -> BottomSheetDialog {
    override fun invoke(): BottomSheetDialog {
        // Instantiate the BottomSheetDialog with the custom theme
        val dialog = BottomSheetDialog(activity, R.style.PrivonorWaveBottomSheetDialogTheme)

        // Open the dialog fully expanded
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }
}
