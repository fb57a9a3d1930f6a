package io.privonor.wave.tcf.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.WindowManager
import androidx.core.widget.TextViewCompat
import io.privonor.wave.databinding.ActivityPrivonorTcfBinding
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.tcf.TcfPresentation
import io.privonor.wave.tcf.ui.adPref.AdPrefFragment
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.BaseAdActivity
import io.privonor.wave.util.Logger2

class TCFActivity : BaseAdActivity() {

    val binding by lazy { ActivityPrivonorTcfBinding.inflate(layoutInflater) }
    val viewModel by lazy(TcfViewModelLoader(this))
    private val launchMode by lazy { TCFLaunchMode.from(intent.extras) }

    private val layer2Dialog by lazy {
        AdPrefFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        // The view model is initialised on the CPU executor in both launch modes, so onCreate does
        // not wait for it.
        cpuExecutor(viewModel::init)
        // 1: first consent layer, 2: only the ad preferences dialog
        when (launchMode) {
            1 -> {
                setContentView(binding.root)
                observeViewModel()
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    binding.descriptionText,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                )
                binding.footer.movementMethod = LinkMovementMethod.getInstance()
                // The links of the consent text are in the description, so it needs the same.
                binding.descriptionText.movementMethod = LinkMovementMethod.getInstance()
                bindClickListeners()
            }

            2 -> {
                // Set before showing the dialog, because ConsentTextBuilder returns early once
                // this flag is true and the consent text is never needed here.
                viewModel.isInitialized.set(true)
                showLayer2Dialog()
            }
        }

    }

    private fun bindClickListeners() {
        binding.deny.setOnClickListener {
            onCloseClicked()
        }

        binding.changeChoicesLink.setOnClickListener {
            showLayer2Dialog()
        }

        // Accept all of the first layer: everything is consented and the screen closes.
        binding.accept.setOnClickListener {
            FirstLayerAcceptAction(viewModel)()
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(this, ::onLinkTextUpdate)
        viewModel.events.observe(this, ::onLinkEvent)
    }

    private fun onLinkTextUpdate(linkText: SpannableString?) {
        binding.descriptionText.run {
            text = linkText
        }
    }

    private fun onCloseClicked() {
        // onClose saves the choice before finish(), whose onCleared drops the model it reads.
        viewModel.onClose()
        finish()
    }

    private fun onLinkEvent(event: LaunchUrl) = when (event) {
        is LaunchUrl -> {
            launchUrl(event.url)
        }
    }

    /** Opens a link of the consent text outside the SDK. */
    fun launchUrl(url: String) = LinkOpener(this)(url)

    private fun showLayer2Dialog() {
        // a failure to show the dialog is reported, not thrown
        try {
            // The isAdded check stops a second tap on the change choices link from adding the same
            // fragment twice.
            if (!layer2Dialog.isAdded) {
                layer2Dialog.showNow(supportFragmentManager, "TCFLayer2Dialog")
            }
        } catch (e: Exception) {
            Logger2.warn("tryOptional WARNING", 4)
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentry.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    override fun onDestroy() {
        // The listener is told whenever the activity is destroyed, whichever mode launched it.
        // With a null listener nobody is told.
        TcfPresentation.cmpListener?.onFinished()
        super.onDestroy()
    }

    // back presses are ignored; the activity is closed through its own buttons
    override fun onBackPressed() {
        // not invoking super
    }


}
