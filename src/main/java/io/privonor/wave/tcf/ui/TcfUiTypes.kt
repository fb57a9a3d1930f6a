package io.privonor.wave.tcf.ui

import android.os.Bundle
import android.text.SpannableString

/** The layer-1 text with its links, as TCFActivity shows it. */
typealias ConsentUiState = SpannableString

/** Whether the enable-all switch of the ad preferences is on. */
typealias DialogState = Boolean

/**
 * The layer TCFActivity opens with: 1 (the first layer) unless the "cmp.layer" extra says 2 (the
 * ad preferences alone), as LayerReader reads it.
 */
object TCFLaunchMode {
    fun from(extras: Bundle?): Int = extras?.getInt("cmp.layer", 1) ?: 1
}

/**
 * A link of the layer-1 text was tapped: TCFActivity opens it.
 */
class TcfLinkOnClick(private val viewModel: TcfViewModel) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.events.postValue(LaunchUrl(url))
    }
}
