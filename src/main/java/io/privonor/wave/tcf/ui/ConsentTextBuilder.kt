/*
 * Builds the consent text shown in the description only while the view model is not yet
 * initialized. It fills the configured text's placeholders with the partner count, the publisher
 * privacy policy URL and a bulleted list of purposes and special features. It then turns the
 * text's links into clickable spans through LinkifiedText and posts the result to the view model's
 * state. As a function object it can be passed to an executor.
 */
package io.privonor.wave.tcf.ui

internal class ConsentTextBuilder(
    private val viewModel: TcfViewModel,
): () -> Unit {
    override fun invoke() {
        // Mode 2 of TCFActivity sets this flag, so there the text is never built.
        if (viewModel.isInitialized.get()) {
            return
        }

        val consentManager = viewModel.consentManager
        val linkColor = viewModel.changeChoicesColor.value
        val tcfLinkOnClick = TcfLinkOnClick(viewModel)
        val tcfModel = consentManager.model
        val consentText = tcfModel?.tcfConfig?.consentText
        val linkifiedText = if (tcfModel != null && !consentText.isNullOrEmpty()) {
            // Example: 3 additional vendors and 5 GVL vendors give "8"; a missing list counts as
            // 0.
            val partnersCount = (tcfModel.tcfConfig?.additionalVendors?.size ?: 0) +
                    (tcfModel.tcfConfig?.gvl?.vendors?.size ?: 0)
            val withPartners = consentText.replace("{partners-number}", partnersCount.toString())
            val privacyPolicyUrl = tcfModel.tcfData.publisher_privacy_policy_url
            // Without a publisher URL, the {publisher-pp-url} placeholder stays in the text.
            val withPrivacyPolicy = if (privacyPolicyUrl != null) {
                withPartners.replace("{publisher-pp-url}", privacyPolicyUrl)
            } else {
                withPartners
            }
            val purposes = tcfModel.tcfConfig?.gvl?.purposes?.values
                ?.sortedWith(PurposeComparator())
                ?.map { it.name.trim().removeSuffix("\n") }
                ?: emptyList()
            val specialFeatures = tcfModel.tcfConfig?.gvl?.specialFeatures?.values
                ?.sortedWith(SpecialFeatureComparator())
                ?.map { it.name.removeSuffix("\n") }
                ?: emptyList()
            // Purposes come first, then special features, each group in its comparator's order.
            val bulletPoints = purposes + specialFeatures
            // purposes and special features as a bulleted list, empty if there are none
            val bulletList = if (bulletPoints.isEmpty()) {
                ""
            } else {
                bulletPoints.joinToString(
                    separator = "\n \u2022 ",
                    prefix = "\n\n \u2022 ",
                    postfix = "\n\n"
                ) { it.trim() }
            }
            LinkifiedText(
                withPrivacyPolicy.replace("{list-of-purposes-and-special-features}", bulletList),
                linkColor,
                tcfLinkOnClick
            )
        } else {
            null
        }
        // With no model or consent text, nothing is posted and the state keeps its old value.
        if (linkifiedText != null) {
            viewModel.mutableState.postValue(linkifiedText.linkedText)
        }
    }
}
