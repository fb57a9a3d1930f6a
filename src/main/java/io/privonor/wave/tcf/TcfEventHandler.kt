/*
 * Turns the user's consent actions into a stored TC string. Accept-all and withdraw first flip the
 * consent flag in place on each purpose category, GVL vendor, additional vendor and Google vendor
 * of the current model. Confirm-choices keeps the flags the UI already set. All three then build
 * the TC string from the model and pass it to TcfRepository.saveTcModel. Nothing happens while the
 * consent manager has no model.
 */
package io.privonor.wave.tcf

import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.tcf.ui.TcfGenerator
import io.privonor.wave.tcf.ui.VendorConsentManager

class TcfEventHandler(
    private val consentManager: VendorConsentManager,
    private val tcfRepository: TcfRepository,
    private val tcfGenerator: TcfGenerator
) {
    fun handleState(state: ConsentAction) {
        when (state) {
            is AcceptAll -> {
                // mapValues is called only for its side effect on each entry's value. The new map
                // is discarded, so the change lands on the objects the model already holds.
                enumValues<ConsentCategory>().forEach {
                    consentManager.model?.tcfConfig?.gvl?.getDetails(it)?.mapValues { details ->
                        details.value.consent = true
                    }
                }

                consentManager.model?.tcfConfig?.gvl?.vendors?.mapValues {
                    it.value.consent = true
                }

                consentManager.model?.tcfConfig?.additionalVendors?.mapValues {
                    it.value.consent = true
                }

                consentManager.model?.tcfConfig?.googleVendors?.mapValues {
                    it.value.consent = true
                }

                // Accept passes the state's own consent screen, while reject and customize always
                // pass 2.
                buildAndSaveTcString(state.layer)
            }

            is WithdrawConsent -> {
                // This is the same walk as AcceptAll but sets false, so the rebuilt string records
                // refusal across every list.
                enumValues<ConsentCategory>().forEach {
                    consentManager.model?.tcfConfig?.gvl?.getDetails(it)?.mapValues { details ->
                        details.value.consent = false
                    }
                }

                consentManager.model?.tcfConfig?.gvl?.vendors?.mapValues {
                    it.value.consent = false
                }

                consentManager.model?.tcfConfig?.additionalVendors?.mapValues {
                    it.value.consent = false
                }

                consentManager.model?.tcfConfig?.googleVendors?.mapValues {
                    it.value.consent = false
                }

                buildAndSaveTcString(2)
            }

            is ConfirmChoices -> {
                buildAndSaveTcString(2)
            }
        }
    }

    fun buildAndSaveTcString(consentScreen: Int) {
        consentManager.model?.let {
            // A build failure is reported under CMP_FAILED_TO_BUILD_TCSTRING and yields null. The
            // stored TC string and IAB keys then keep their earlier values.
            val tcModel = try {
                TcfGenerator.buildTcModel(it, consentScreen)
            } catch (e: Exception) {
                tcfGenerator.sentryReport.sendWithDefaults(
                    "CMP_FAILED_TO_BUILD_TCSTRING",
                    e,
                    null
                )
                null
            }

            if (tcModel != null) {
                tcfRepository.saveTcModel(tcModel)
            }
        }
    }
}
