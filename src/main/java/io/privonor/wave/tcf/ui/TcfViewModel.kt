package io.privonor.wave.tcf.ui

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.R
import io.privonor.wave.tcf.TcfEventHandler
import io.privonor.wave.tcf.WithdrawConsent
import io.privonor.wave.util.LiveEvent
import java.util.concurrent.atomic.AtomicBoolean

class TcfViewModel(val app: Application, val consentManager: VendorConsentManager, val tcfService: TcfEventHandler
, ) :
        AndroidViewModel(app) {

    /**
     * Checked by ConsentDialogFactory. When true, the preferences dialog is made non-cancelable.
     */
    val isInitialized = AtomicBoolean(false)

    val mutableState: MutableLiveData<ConsentUiState?> = MutableLiveData()
    val state: LiveData<ConsentUiState?>
        get() = mutableState

    private val mutableEvents: LiveEvent<LaunchUrl> = LiveEvent()
    val events: LiveEvent<LaunchUrl>
        get() = mutableEvents

    val mutableDialog: MutableLiveData<DialogState> = MutableLiveData()
    val dialog: LiveData<DialogState> get() = mutableDialog

    /**
     * Resolved once, on first access, against the application context.
     */
    val changeChoicesColor = lazy {
        ContextCompat.getColor(app, R.color.privonorTcfChangeChoicesTextColor)
    }

    /**
     * Decodes the stored consent into the model and builds the layer-1 text (ConsentInitializer).
     */
    fun init() = ConsentInitializer(this)()

    /**
     * The deny button of the first layer: every purpose, vendor and partner is refused and the TC
     * string saved so.
     */
    fun onClose() = tcfService.handleState(WithdrawConsent.INSTANCE)

    /**
     * Drops the listeners and the cached model so the loader keeps no references to this view
     * model after it is cleared.
     */
    override fun onCleared() {
        consentManager.listeners.clear()
        consentManager.model = null
        super.onCleared()
    }
}
