/*
 * Creates the TCF activity's view binding by inflating it with that activity's layout inflater.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.databinding.ActivityPrivonorTcfBinding

class ActivityBinder(private val activity: TCFActivity) : () -> ActivityPrivonorTcfBinding {

    override fun invoke(): ActivityPrivonorTcfBinding {
        return ActivityPrivonorTcfBinding.inflate(activity.layoutInflater)
    }
}
