/*
 * Adapts a ShowAdAction to PrivonorCMPListener. onPresented does nothing, and each onFinished call
 * invokes the action once.
 */
package io.privonor.wave.tcf;

import io.privonor.wave.ad.preloading.ShowAdAction;
import io.privonor.wave.sdk.PrivonorCMPListener;

public final class ConsentCallbackListener implements PrivonorCMPListener {
    public final ShowAdAction callback;

    public ConsentCallbackListener(ShowAdAction callback) {
        this.callback = callback;
    }

    @Override
    public final void onPresented() {
    }

    @Override
    public final void onFinished() {
        callback.invoke();
    }
}
