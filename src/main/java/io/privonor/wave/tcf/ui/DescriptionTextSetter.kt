/*
 * Shows the given spannable text in the TCF activity's description text view.
 */
package io.privonor.wave.tcf.ui

import android.text.SpannableString

class DescriptionTextSetter(private val activity: TCFActivity) : (SpannableString) -> Unit {

    override fun invoke(text: SpannableString) {

        activity.binding.descriptionText.text = text
    }
}
