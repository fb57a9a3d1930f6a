/*
 * Keeps the ad-preference screen's state: the consent rows per category, the all-enabled flag and
 * an optional locale-specific context for strings. ConsentLoader fills consentSections and
 * allVendorsConsented, then calls updateAllEnabled and buildItems, which post to allEnabledData
 * and stateData. Both post with postValue, so they can run on a worker thread. Strings come from
 * localizedContext once applyLocale has set it, and from the application otherwise. The LiveEvent
 * fields carry one-off signals to observers, such as load finished, consent cleared, close and
 * learn-more text.
 */
package io.privonor.wave.tcf.ui.adPref

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.R
import io.privonor.wave.tcf.ConsentCategory
import io.privonor.wave.tcf.TcfEventHandler
import io.privonor.wave.tcf.ui.adPref.items.AdHeaderItem
import io.privonor.wave.tcf.ui.adPref.items.AdPrefItem
import io.privonor.wave.tcf.ui.adPref.items.SectionHeaderItem
import io.privonor.wave.tcf.ui.adPref.items.ViewPartnersItem
import io.privonor.wave.util.ContextUtils
import io.privonor.wave.util.LiveEvent
import java.util.concurrent.atomic.AtomicReference

class AdPrefViewModel(
    val app: Application,
    val adPrefLoader: AdPrefsRepository,
    val tcfService: TcfEventHandler
) : AndroidViewModel(app) {

    /**
     * Maps each category to its rows. Iteration order is insertion order, and it sets the section
     * order in buildItems. ConsentLoader replaces the whole contents on each load.
     */
    val consentSections = mutableMapOf<ConsentCategory, List<AdPref>>()

    /**
     * ConsentLoader posts false here once a load has finished.
     */
    val consentEvent = LiveEvent<Boolean>()
    val consentEventSource get() = consentEvent

    /** Set when the model is loaded and the strings localised; the list is built then. */
    val itemsData = MutableLiveData<Boolean>()
    val itemsSource get() = itemsData

    private val itemsLiveData = MutableLiveData<List<Any>>()
    val itemsLiveSource get() = itemsLiveData

    private val stateData = MutableLiveData<List<Any>>()
    val stateSource get() = stateData

    private val dialogEvent = LiveEvent<Int>()
    val dialogEventSource get() = dialogEvent

    private val languageEvent = LiveEvent<Int>()
    val languageEventSource get() = languageEvent

    /**
     * Carries allEnabled to observers after each updateAllEnabled.
     */
    val allEnabledData = MutableLiveData<Boolean>()
    val allEnabledSource get() = allEnabledData

    /**
     * ClearConsentAction posts null here after handing the withdrawal to the service.
     */
    val clearEvent = LiveEvent<Int?>()
    val clearEventSource get() = clearEvent

    /** Whether a TC string is stored already, so there is a consent to withdraw. */
    val pendingUpdateData = MutableLiveData<Boolean>()

    /** The dialog is to close without saving. */
    val navigateClose = LiveEvent<Unit?>()

    /** The dialog is to close after a choice was saved. */
    val closeRequests = LiveEvent<Unit?>()

    /** The bullet text of the learn-more dialog to open. */
    val descriptionData = LiveEvent<String>()

    /** allVendorsConsented as LiveData, read for its current value. */
    val allVendorsConsentedData: LiveData<Boolean> get() = MutableLiveData(allVendorsConsented)

    /**
     * Held until the model is cleared, so the chosen language stays; empty until applyLocale gets
     * a language.
     */
    val localizedContext = AtomicReference<Context?>(null)

    /**
     * True only when every visible switch is on and allVendorsConsented holds. updateAllEnabled
     * recomputes it, and buildItems reads it for the header.
     */
    var allEnabled = false
    /**
     * Set by ConsentLoader from the stored model and by ConsentToggleHandler from the caller. It
     * is false when the model has no config.
     */
    var allVendorsConsented = false

    /**
     * Falls back to the application's resources, so strings follow the device locale until
     * applyLocale has run with a non-null language.
     */
    fun getLocalizedString(id: Int): String {
        // prefer the context with the selected locale, if one was set
        return localizedContext.get()?.getString(id) ?: app.getString(id)
    }

    /**
     * Builds the rows in a fixed order: the header, then for each category in map order a section
     * header and its rows, then a partners header and a button. Call it after consentSections and
     * allEnabled are current, as ConsentLoader does.
     */
    fun buildItems() {
        val items = mutableListOf<Any>()

        // Ad header
        items.add(
            AdHeaderItem(
                AdHeaderPref(
                    isAllEnabled = allEnabled,
                    switchTitle = getLocalizedString(R.string.consent_ad_preferences_enable_all_toggle),
                    description = getLocalizedString(R.string.consent_ad_preferences_general_info)
                ),
            )
        )

        // SPECIAL_PURPOSES gets no header of its own. Its rows follow the previous section's rows
        // directly, so with the loader's order they sit under the purposes header.
        consentSections.forEach { (type, prefs) ->
            if (type != ConsentCategory.SPECIAL_PURPOSES) {
                val title = when (type) {
                    ConsentCategory.PURPOSES -> R.string.consent_purposes_section_header
                    // Cannot be reached because of the check above. It keeps the when covering
                    // every category.
                    ConsentCategory.SPECIAL_PURPOSES -> R.string.consent_purposes_section_header
                    ConsentCategory.FEATURES -> R.string.consent_features_section_header
                    ConsentCategory.SPECIAL_FEATURES -> R.string.consent_special_features_section_header
                }
                items.add(
                    SectionHeaderItem(getLocalizedString(title))
                )
            }
            items.addAll(prefs.map { AdPrefItem(pref = it) })
        }

        items.add(
            SectionHeaderItem(getLocalizedString(R.string.consent_partners_title))
        )
        items.add(ViewPartnersItem(getLocalizedString(R.string.consent_view_partners_button)))

        // postValue allows calls from a worker thread. If several posts arrive before the main
        // thread runs, observers get only the latest list.
        stateData.postValue(items)
    }

    /**
     * Drops the localized context when the model is cleared.
     */
    override fun onCleared() {
        localizedContext.set(null)
        super.onCleared()
    }

    /**
     * Ignores rows with hidden switches and passes only if no visible row has switchEnabled false.
     * For example, visible switches on, on, off give false. With no visible rows the check passes,
     * so allEnabled then equals allVendorsConsented.
     */
    fun updateAllEnabled() {

        val allChecked = consentSections
            .flatMap { it.value }
            .filter { it.switchVisible }
            .flatMap { listOf(it.switchEnabled) }
            .distinct()
            .filter { it == false }
            .isEmpty()

        allEnabled = allChecked && allVendorsConsented
        allEnabledData.postValue(allEnabled)
    }

    /**
     * Delegates to the companion function with this model.
     */
    fun applyLocale(language: String?) = applyLocale(this, language)

    companion object {
        const val INITIAL_STATE = 0

        // A null language leaves any earlier context in place. Otherwise it copies the app
        // configuration, sets the locale from the language through ContextUtils.toLocale, and
        // stores a context built from that configuration. getLocalizedString and PartnersFactory
        // then use the stored context.
        fun applyLocale(viewModel: AdPrefViewModel, language: String?) {
            if (language != null) {
                val configuration = Configuration(viewModel.app.resources.configuration)
                configuration.setLocale(ContextUtils.toLocale(language))
                val localizedContext = viewModel.app.createConfigurationContext(configuration)
                viewModel.localizedContext.set(localizedContext)
            }
        }
    }
}
