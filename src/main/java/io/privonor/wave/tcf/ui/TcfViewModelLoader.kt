/*
 * Gets the activity-scoped TcfViewModel through ViewModelProvider with SdkViewModelFactory;
 * repeated calls for the same activity return the stored instance.
 */
package io.privonor.wave.tcf.ui

import androidx.lifecycle.ViewModelProvider
import io.privonor.wave.ui.SdkViewModelFactory

class TcfViewModelLoader(private val activity: TCFActivity) : () -> TcfViewModel {

    override fun invoke(): TcfViewModel {

        return ViewModelProvider(activity, SdkViewModelFactory(activity))[TcfViewModel::class.java]
    }
}
