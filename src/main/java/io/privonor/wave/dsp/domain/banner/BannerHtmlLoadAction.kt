/*
 * Loads the ad's stored markup into its WebView as UTF-8 HTML, with a base URL whose path ends in
 * the ad id.
 */
package io.privonor.wave.dsp.domain.banner

internal class BannerHtmlLoadAction(val ad: BannerAd) : Function0<Unit> {
  override fun invoke() {
    ad.webView.loadDataWithBaseURL(
      "https://banner.adnetwork.example/${ad.adId}",
      ad.adMarkup,
      "text/html",
      "UTF-8",
      null
    )
  }
}
