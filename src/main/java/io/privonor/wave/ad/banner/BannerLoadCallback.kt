/*
 * The base for banner mediation load listeners. It starts a timeout task on construction and turns
 * the first of loaded, failed or timeout into a controller state change. Loaded leads to
 * BannerLoadedState, and failure leads to BannerErrorState with the ad's response attached. Both
 * callbacks cast this to BannerMediationListener to reach the controller, placement and configured
 * state, so any other subclass fails with ClassCastException.
 */
package io.privonor.wave.ad.banner

import android.view.View
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class BannerLoadCallback : MediationAdLoadListener.Banner {

  /**
   * Whichever comes first of loaded, failed or timeout clears this flag. All later calls are
   * ignored. The timeout and the adapter may report at once on different threads, so the flag is
   * cleared atomically.
   */
  private val active = AtomicBoolean(true)

  /**
   * The task is handed to cpuExecutor from init, with FULL_LOAD_TIMEOUT_MILLISECONDS as its
   * interval, so it is set up as soon as the listener exists.
   */
  init {
    cpuExecutor(
      interval = FULL_LOAD_TIMEOUT_MILLISECONDS.toLong(),
      block = LoadTimeoutTask(this)
    )
  }

  override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
    if (!active.compareAndSet(true, false)) return
    val mediationListener: BannerMediationListener = this as BannerMediationListener
    val config: BannerConfiguredState = mediationListener.config

    mediationListener.manager.handleState(
      mediationListener.placementId,
      BannerErrorState(
        config.activity,
        "ERROR_HANDLE_LOAD_BY_ADAPTER",
        exception,
        config.enabled,
        response = config.retrievedAd.response
      )
    )
  }

  override fun onAdLoaded(view: View) {
    if (!active.compareAndSet(true, false)) return
    val mediationListener: BannerMediationListener = this as BannerMediationListener
    val sharedPref: SharedPrefsStore = mediationListener.manager.sharedPref
    val placementId: String = mediationListener.placementId
    // The retrieved ad is saved as JSON before the state changes. For placement banner1, the key
    // is banner1_RETRIEVED_AD.
    sharedPref.putJson(
      arrayOf(placementId, "RETRIEVED_AD").joinToString("_"),
      mediationListener.config.retrievedAd,
      RetrievedAd::class.java
    )
    val config: BannerConfiguredState = mediationListener.config

    mediationListener.manager.handleState(
      mediationListener.placementId,
      BannerLoadedState(
        config.activity,
        config.retrievedAd,
        view,
        config.enabled
      )
    )
  }
}

/**
 * The interval given to cpuExecutor for the load timeout task, converted to Long at the call site.
 */
internal const val FULL_LOAD_TIMEOUT_MILLISECONDS = 60_000 // 60000 ms = 1 min
