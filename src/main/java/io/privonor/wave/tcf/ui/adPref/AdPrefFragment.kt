package io.privonor.wave.tcf.ui.adPref

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import io.privonor.wave.R
import io.privonor.wave.databinding.FragmentPrivonorAdPrefBinding
import io.privonor.wave.tcf.ui.ConsentUiAction
import io.privonor.wave.tcf.ui.ConsentUiActionListener
import io.privonor.wave.tcf.ui.NavigateTo
import io.privonor.wave.tcf.ui.ShowPartners
import io.privonor.wave.tcf.ui.TcfItemAdapter
import io.privonor.wave.tcf.ui.TcfViewModel
import io.privonor.wave.tcf.ui.learnmore.LearnMoreDialog
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.BaseAdActivity
import io.privonor.wave.ui.SdkViewModelFactory

/**
 * The second consent layer ("TCFLayer2Dialog"): purposes, features and special features with
 * their switches, the partners button, and accept all, save and withdraw. Its work is done by the
 * small actions beside it, on the CPU executor; their results come back through the view model.
 */
class AdPrefFragment : DialogFragment() {

    /**
     * Kept by the activity, like the partners' view model: the factory registers each view model's
     * saved state with the activity, once.
     */
    val viewModel: AdPrefViewModel by lazy {
        ViewModelProvider(requireActivity(), SdkViewModelFactory(requireActivity() as BaseAdActivity))[AdPrefViewModel::class.java]
    }

    /** The activity's view model, shared with the first layer. */
    val tcfViewModel: TcfViewModel by lazy {
        ViewModelProvider(requireActivity(), SdkViewModelFactory(requireActivity() as BaseAdActivity))[TcfViewModel::class.java]
    }

    lateinit var binding: FragmentPrivonorAdPrefBinding

    val adapter = TcfItemAdapter()

    /** A new dialog for each opening (LearnMoreFactory). */
    val learnMoreDialog: LearnMoreDialog get() = LearnMoreFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PrivonorWaveTcfTheme)
        // As ConsentDialogFactory: opened alone (layer 2), the dialog is the whole consent screen,
        // so it cannot be dismissed without a choice.
        if (tcfViewModel.isInitialized.get()) {
            isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPrivonorAdPrefBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.listener = ConsentUiActionListener { onAction(it) }

        binding.acceptAll.setOnClickListener { cpuExecutor(AcceptAllAction(viewModel)) }
        binding.save.setOnClickListener { cpuExecutor(SaveAdPrefsAction(viewModel)) }
        binding.withdrawConsent.setOnClickListener { cpuExecutor(ClearConsentAction(viewModel)) }

        val owner = viewLifecycleOwner
        val start = ConsentStartAction(this)
        val progress = ProgressVisibility(this)
        val submit = AdPrefListSubmit(this)
        val withdraw = WithdrawVisibility(this)
        val learnMore = LearnMoreShow(this)
        val switchToggle = ConsentSwitchToggle(this)
        viewModel.itemsData.observe(owner) { start(it) }
        viewModel.consentEvent.observe(owner) { progress(it) }
        viewModel.stateSource.observe(owner) { submit(it) }
        viewModel.pendingUpdateData.observe(owner) { withdraw(it) }
        viewModel.descriptionData.observe(owner) { learnMore(it) }
        viewModel.allEnabledSource.observe(owner) { switchToggle(it) }
        viewModel.navigateClose.observe(owner) { dismissAllowingStateLoss() }
        // A choice was saved (accept all, save, withdraw): the consent screen is done.
        viewModel.closeRequests.observe(owner) { finishConsent() }
        viewModel.clearEvent.observe(owner) { finishConsent() }

        // Loads the lists once the model is there (now, or when TcfViewModel.init has read it).
        cpuExecutor(RunWhenReadyAction(viewModel))
    }

    private fun onAction(action: ConsentUiAction) {
        if (action is NavigateTo && action.nav == ShowPartners) {
            PartnersFactory(this)().show(childFragmentManager, "TCFPartnersDialog")
        } else {
            cpuExecutor(AdPrefsEventHandler(action, viewModel))
        }
    }

    private fun finishConsent() {
        dismissAllowingStateLoss()
        activity?.finish()
    }

    companion object {
        fun newInstance(): AdPrefFragment = AdPrefFragment()
    }
}
