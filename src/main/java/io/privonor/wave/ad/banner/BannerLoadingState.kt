/*
 * The banner state while a request is in flight, always created disabled.
 */
package io.privonor.wave.ad.banner

import android.app.Activity

internal class BannerLoadingState(
  activity: Activity
) : BannerContainer(activity, false)
