/*
 * Opens a non-null URL through ActivityExtensions2.openLink with the activity; a null URL does
 * nothing.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.ext.ActivityExtensions2

class LinkOpener(private val activity: TCFActivity) : (String?) -> Unit {

    override fun invoke(url: String?) {

        if (url != null) {
            ActivityExtensions2.openLink(activity, url)
        }
    }
}
