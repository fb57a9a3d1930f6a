/*
 * Failed preload state that holds an error tag, its exception and the ad response, if one was
 * received.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

data class PreloadFailed(
    val errorTag: String,
    val exception: Exception,
    val response: RequestAdResponse?
) : PreloadBase() {
    override fun toString(): String =
        "Failed(errorTag=$errorTag, exception=$exception, response=$response)"
}
