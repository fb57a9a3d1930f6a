/*
 * Reports a Timeout load failure to its listener, which ignores it if a result already arrived.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.mediation.AdapterAdLoadFailureException

internal class LoadTimeoutTask(
  private val listener: BannerLoadCallback
) : () -> Unit {
  override fun invoke() {
    listener.onAdLoadFailed(AdapterAdLoadFailureException.Timeout)
  }
}
