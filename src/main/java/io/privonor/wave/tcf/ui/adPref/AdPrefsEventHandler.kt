/*
 * Each handler carries one UI action and applies it to the view model when invoked. Switch changes
 * rewrite the matching entry in the per-category lists held in consentSections, and EnableAll
 * rewrites every entry. Details navigation posts a formatted description. After a list is
 * replaced, buildItems is called so the displayed items follow the new state. The two partner
 * switch actions do nothing here.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ConsentCategory
import io.privonor.wave.tcf.GVLDetailModel
import io.privonor.wave.tcf.ui.PartnerSwitchChange
import io.privonor.wave.tcf.ui.AdPrefsNavigationClose
import io.privonor.wave.tcf.ui.PartnerLegSwitchChange
import io.privonor.wave.tcf.ui.ConsentUiAction
import io.privonor.wave.tcf.ui.EnableAll
import io.privonor.wave.tcf.ui.NavigateTo
import io.privonor.wave.tcf.ui.ShowAdPrefDetails
import io.privonor.wave.tcf.ui.StringIdentityLambda
import io.privonor.wave.tcf.ui.TCFNavigations
import io.privonor.wave.tcf.ui.AdPrefLegSwitchChange
import io.privonor.wave.tcf.ui.AdPrefSwitchChange
import io.privonor.wave.tcf.ui.AdPrefsNavigation
import io.privonor.wave.threading.cpuExecutor

/**
 * Applies a [ConsentUiAction] of the ad preferences screen to the [AdPrefViewModel].
 */
class AdPrefsEventHandler(private val event: ConsentUiAction, private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        when (event) {
            is AdPrefLegSwitchChange -> {
                val adPref = event.adPref
                val enabled = event.checked

                // A category with no entry in consentSections is ignored. The list is copied,
                // changed and stored back rather than edited in place.
                viewModel.consentSections[adPref.type]?.let { switches ->
                    val mutable = switches.toMutableList()
                    val indexOfFind = mutable.indexOfFirst { sw -> sw.key == adPref.key }
                    // indexOfFirst returns -1 when no switch has the key, and then nothing is
                    // stored or rebuilt. Only the first match is replaced, and it is replaced by a
                    // copy of the event's own adPref, not of the stored entry.
                    if (indexOfFind > -1) {
                        mutable[indexOfFind] = adPref.copy(legIntSwitchEnabled = enabled)
                        viewModel.consentSections[adPref.type] = mutable
                        viewModel.buildItems()
                    }
                }
            }
            is AdPrefSwitchChange -> {
                val adPref = event.adPref
                val enabled = event.checked

                viewModel.consentSections[adPref.type]?.let { switches ->
                    val mutable = switches.toMutableList()
                    // Unlike the legitimate-interest branch, every entry with the matching key is
                    // updated, and each keeps its other stored fields.
                    for (i in mutable.indices) {
                        val sw = mutable[i]
                        if (sw.key == adPref.key) {
                            mutable[i] = sw.copy(switchEnabled = enabled)
                        }
                    }
                    viewModel.consentSections[adPref.type] = mutable
                    // Turning one switch off while all vendors are marked consented clears the
                    // all-enabled flag directly; otherwise updateAllEnabled recomputes it. The
                    // list is stored first so that the recomputation sees the new value.
                    if (viewModel.allVendorsConsentedData.value == true && !enabled) {
                        viewModel.allEnabled = false
                        viewModel.allEnabledData.postValue(false)
                    } else {
                        viewModel.updateAllEnabled()
                    }
                    viewModel.buildItems()
                }
            }
            is EnableAll -> {
                viewModel.allVendorsConsented = event.checked
                viewModel.allEnabled = event.checked

                // Both flags are set before ConsentSwitchAction is handed to cpuExecutor.
                cpuExecutor(
                    ConsentSwitchAction(viewModel, event.checked)
                )
                for ((type, prefs) in viewModel.consentSections) {
                    // Only switchEnabled is overwritten, so legitimate-interest switches keep
                    // their values.
                    viewModel.consentSections[type] = prefs.map {
                        it.copy(
                            switchEnabled = event.checked
                        )
                    }
                }
                viewModel.buildItems()
                viewModel.allEnabledData.postValue(event.checked)
            }
            is NavigateTo -> {
                when (val nav = event.nav as TCFNavigations.AdPrefs) {
                    AdPrefsNavigationClose -> {
                        viewModel.navigateClose.postValue(null)
                    }

                    is ShowAdPrefDetails -> {
                        val adPref = nav.adPref

                        // The description is looked up in the GVL section for the pref's category
                        // by comparing each detail's numeric id, as a string, with the pref key. A
                        // missing model, config, GVL or section, or no matching id, leaves
                        // descriptionArray null.
                        val descriptionArray = viewModel.adPrefLoader.vendorConsentManager.model?.tcfConfig?.gvl?.let { gvl ->
                            val details: Iterable<GVLDetailModel> = when (adPref.type) {
                                ConsentCategory.PURPOSES -> gvl.purposes.values
                                ConsentCategory.SPECIAL_PURPOSES -> gvl.specialPurposes?.values ?: emptyList()
                                ConsentCategory.FEATURES -> gvl.features?.values ?: emptyList()
                                ConsentCategory.SPECIAL_FEATURES -> gvl.specialFeatures?.values ?: emptyList()
                            }
                            details.find { it.id.toString() == adPref.key }?.descriptions
                        }
                        // When nothing was found, no description is posted, and an empty list
                        // posts an empty string. For example, ["a","b"] posts "\n\n • a\n •
                        // b\n\n".
                        if (descriptionArray != null) {
                            // descriptions are shown as a bullet list
                            viewModel.descriptionData.postValue(
                                if (descriptionArray.isEmpty()) ""
                                else "\n\n \u2022 ${descriptionArray.joinToString("\n \u2022 ", transform = StringIdentityLambda)}\n\n"
                            )
                        }
                    }
                }
            }
            is PartnerSwitchChange -> { } // no-op
            is PartnerLegSwitchChange -> { } // no-op
        }
    }

}
