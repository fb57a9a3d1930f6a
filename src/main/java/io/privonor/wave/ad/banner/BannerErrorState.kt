/*
 * The banner state for a failed load, holding an error tag, the exception and the response if one
 * arrived.
 */
package io.privonor.wave.ad.banner

import android.app.Activity
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class BannerErrorState(
  activity: Activity,
  val errorTag: String,
  val exception: Exception,
  enabled: Boolean,
  val response: RequestAdResponse?
) : BannerContainer(activity, enabled)
