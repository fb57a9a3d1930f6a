package io.privonor.wave.tcf.ui.partners

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import io.privonor.wave.R
import io.privonor.wave.databinding.RecyclerViewBinding
import io.privonor.wave.ext.ActivityExtensions2
import io.privonor.wave.tcf.ui.ConsentUiActionListener
import io.privonor.wave.tcf.ui.TcfItemAdapter
import io.privonor.wave.tcf.ui.adPref.AdPrefFragment
import io.privonor.wave.tcf.ui.adPref.ConsentToggleHandler
import io.privonor.wave.tcf.ui.adPref.LearnMoreFactory
import io.privonor.wave.tcf.ui.datacategory.DataCategoryItem
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.BaseAdActivity
import io.privonor.wave.ui.SdkViewModelFactory

/**
 * The partners list, opened from the ad preferences: IAB vendors, then the other partners. Its
 * strings come from the consent-language context it is given (the application's when null). On
 * dismiss the switches are written back into the model and the ad preferences learn whether all
 * partners are on.
 */
class PartnersView(private val localizedContext: Context?) : DialogFragment() {

    constructor() : this(null)

    /** Kept by the activity, so the lists and their switches outlive one opening. */
    private val viewModel: PartnersViewModel by lazy {
        ViewModelProvider(requireActivity(), SdkViewModelFactory(requireActivity() as BaseAdActivity))[PartnersViewModel::class.java]
    }

    private val adapter = TcfItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PrivonorWaveTcfTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.privonor_recycler_view, container, false) as LinearLayout
        val binding = RecyclerViewBinding(root, root.findViewById(R.id.recycler_view))
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.listener = ConsentUiActionListener { cpuExecutor(PartnersEventHandler(it, viewModel)) }
        val owner = viewLifecycleOwner
        viewModel.items.observe(owner) { adapter.submitList(it) }
        viewModel.vendorEvent.observe(owner) { ActivityExtensions2.openLink(requireActivity(), it) }
        viewModel.dataCategories.observe(owner) { showDataCategories(it) }
        // Enable all of the ad preferences turns every partner on here too.
        val allEnabled = (parentFragment as? AdPrefFragment)?.viewModel?.allVendorsConsented ?: false
        cpuExecutor(PartnersLoadAction(viewModel, localizedContext ?: requireContext(), allEnabled))
    }

    private fun showDataCategories(categories: List<DataCategoryItem>) {
        val dialog = LearnMoreFactory()
        dialog.illustrations = categories.joinToString("\n\n") { "${it.name}\n${it.description}" }
        dialog.show(childFragmentManager, "TCFDataCategoriesDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cpuExecutor(VendorSyncAction(viewModel))
        (parentFragment as? AdPrefFragment)?.let { ConsentToggleHandler(it)(viewModel.headerToggle.value == true) }
    }
}
