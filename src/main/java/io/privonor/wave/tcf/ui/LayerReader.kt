/*
 * Reads the "cmp.layer" int extra from the activity's intent, defaulting to 1.
 */
package io.privonor.wave.tcf.ui

class LayerReader(private val activity: TCFActivity) : () -> Int {

    override fun invoke(): Int {
        return activity.intent.getIntExtra("cmp.layer", 1)
    }
}
