package io.privonor.wave.tcf

import android.app.Activity
import android.content.Intent
import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.tcf.ui.TCFActivity

/**
 * Opens the consent screens. The listener is kept in the companion, where TCFActivity tells it
 * when the screen is gone.
 */
class TcfPresentation(tcfRepository: TcfRepository) {

    val repository: TcfRepository = tcfRepository

    /**
     * @param adPreferencesOnly opens the ad preferences dialog (layer 2) alone instead of the
     * first layer.
     */
    fun show(activity: Activity, listener: PrivonorCMPListener?, adPreferencesOnly: Boolean) {
        // Without a consent model (no TCF config yet, or none for this app) there is nothing to
        // ask, and an empty screen would wait for it forever: the caller goes on at once.
        if (repository.tcfModel.get() == null) {
            listener?.onFinished()
            return
        }
        cmpListener = listener
        val intent = Intent(activity, TCFActivity::class.java)
            .putExtra("cmp.layer", if (adPreferencesOnly) 2 else 1)
        activity.startActivity(intent)
        listener?.onPresented()
    }

    companion object {
        @JvmStatic
        var cmpListener: PrivonorCMPListener? = null
    }
}

// The name di gives the same façade.
typealias TcfManager = TcfPresentation
