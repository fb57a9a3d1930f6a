package io.privonor.wave.dsp.domain

/**
 * A click on a shown ad; url is the clicked target, null when the click carried none.
 */
class ClickEvent(val ad: DspAd, val url: String?)
