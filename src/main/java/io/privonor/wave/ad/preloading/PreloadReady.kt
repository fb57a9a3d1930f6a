/*
 * Preload state carrying a single retrieved ad, with a short Ready(...) toString.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd

data class PreloadReady(val response: RetrievedAd) : PreloadBase() {
    override fun toString(): String = "Ready(response=$response)"
}
