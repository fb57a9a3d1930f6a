/*
 * An AdPartnersNavigation event carrying the url that should be opened.
 */
package io.privonor.wave.tcf.ui

data class LaunchUrl(val url: String) : AdPartnersNavigation()
