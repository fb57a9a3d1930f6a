/*
 * The banner state with no ad pending. enabled defaults to false, and JvmOverloads also gives Java
 * a one-argument constructor.
 */
package io.privonor.wave.ad.banner

import android.app.Activity

internal class BannerIdleState @JvmOverloads constructor(
  activity: Activity,
  enabled: Boolean = false
) : BannerContainer(activity, enabled)
