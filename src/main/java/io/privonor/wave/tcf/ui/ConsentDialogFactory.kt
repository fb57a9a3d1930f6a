/*
 * Builds the ad preference dialog and makes it non-cancelable once the activity's view model
 * reports it is initialized; before that, the dialog stays cancelable.
 */
package io.privonor.wave.tcf.ui

import androidx.fragment.app.DialogFragment
import io.privonor.wave.tcf.ui.adPref.AdPrefFragment

class ConsentDialogFactory(private val activity: TCFActivity) : () -> DialogFragment {


    override fun invoke(): DialogFragment {

        return AdPrefFragment().apply {

            if (this@ConsentDialogFactory.activity.viewModel.isInitialized.get()) {
                setCancelable(false)
            }
        }

    }
}
