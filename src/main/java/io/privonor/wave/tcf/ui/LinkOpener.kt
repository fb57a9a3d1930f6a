package io.privonor.wave.tcf.ui

import io.privonor.wave.ext.ActivityExtensions2

class LinkOpener(private val activity: TCFActivity) : (String?) -> Unit {

    override fun invoke(str: String?) {

        // A null link is ignored and nothing is opened.
        if (str != null) {
            ActivityExtensions2.openLink(activity, str)
        }
    }
}
