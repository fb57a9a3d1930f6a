/*
 * Holds three privacy flags; null means no stored choice for that flag.
 */
package io.privonor.wave.internal

data class PrivacyPreference(
    val doNotSell: Boolean?,
    val coppa: Boolean?,
    val hasUserConsent: Boolean?
)
