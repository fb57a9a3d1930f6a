/*
 * Creates the SDK's ViewModels for a BaseAdActivity, choosing the model by the requested class and
 * wiring it with values from ServiceLocator or Dependencies. Fullscreen ad models also read an ad
 * id and view type from the SavedStateHandle. Consent-related models need only the application and
 * consent services. Any other class throws IllegalArgumentException.
 */
package io.privonor.wave.ui

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.MraidAdViewState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.VastAdViewState
import io.privonor.wave.tcf.ui.TcfViewModel
import io.privonor.wave.tcf.ui.adPref.AdPrefViewModel
import io.privonor.wave.tcf.ui.adPref.AdPrefsRepository
import io.privonor.wave.tcf.ui.partners.AdPartnerLoader
import io.privonor.wave.tcf.ui.partners.PartnersViewModel

internal class SdkViewModelFactory(
    private val activity: BaseAdActivity,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(activity, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Sets up ServiceLocator from the activity's application when it is not initialized yet,
        // before any of its values are read below.
        if (!ServiceLocator.isInitialized()) {
            ServiceLocator.initialize(activity.application)
        }
        // The unchecked cast holds because each branch builds a class that passed its
        // isAssignableFrom check.
        @Suppress("UNCHECKED_CAST")
        return when {
            // Branches are tested in order and the first match wins, so a modelClass that is a
            // shared supertype gets the earliest branch.
            modelClass.isAssignableFrom(FullscreenAdViewModel::class.java) -> {
                // Both keys must be present; a missing one throws the same "Missing Ad"
                // IllegalArgumentException.
                val adViewType = handle.get<String>("adViewType")
                    ?: throw IllegalArgumentException("Missing Ad")
                val adId = handle.get<String>("adId")
                    ?: throw IllegalArgumentException("Missing Ad")

                // valueOf throws IllegalArgumentException for a string that names no
                // FullscreenType; the state object wraps the same handle.
                val adView = when (FullscreenType.valueOf(adViewType)) {
                    FullscreenType.MRAID -> MraidAdViewState(handle)
                    FullscreenType.VAST -> VastAdViewState(handle)
                }
                FullscreenAdViewModel(
                    app = Dependencies.application.value,
                    adId = adId,
                    adsHolder = Dependencies.adStore.value,
                    adStateNotifier = Dependencies.adStateNotifier.value,
                    tcfRepository = Dependencies.tcfRepository.value,
                    sentry = Dependencies.sentryReporter.value,
                    stateHandler = adView
                )

            }

            // The consent branches ignore the handle and read tcfConsentUi from ServiceLocator.
            modelClass.isAssignableFrom(TcfViewModel::class.java) -> TcfViewModel(
                app = activity.application,
                consentManager = ServiceLocator.tcfConsentUi.value,
                tcfService = ServiceLocator.tcfEventHandler.value
            )

            modelClass.isAssignableFrom(AdPrefViewModel::class.java) -> {
                AdPrefViewModel(
                    app = activity.application,
                    adPrefLoader = AdPrefsRepository(vendorConsentManager = ServiceLocator.tcfConsentUi.value),
                    tcfService = ServiceLocator.tcfEventHandler.value
                )
            }

            modelClass.isAssignableFrom(PartnersViewModel::class.java) -> {
                PartnersViewModel(
                    app = activity.application,
                    adPartnerLoader = AdPartnerLoader(vendorConsentManager = ServiceLocator.tcfConsentUi.value)
                )
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
