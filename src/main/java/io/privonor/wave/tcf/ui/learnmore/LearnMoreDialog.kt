package io.privonor.wave.tcf.ui.learnmore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.privonor.wave.databinding.DialogPrivonorLearnMoreBinding

/**
 * Shows the bullet text of one purpose or feature (its illustrations), or a vendor's data
 * categories. The text is set before show.
 */
class LearnMoreDialog : DialogFragment() {

    var illustrations: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogPrivonorLearnMoreBinding.inflate(inflater, container, false)
        binding.text.text = illustrations
        binding.close.setOnClickListener { dismiss() }
        return binding.root
    }
}
