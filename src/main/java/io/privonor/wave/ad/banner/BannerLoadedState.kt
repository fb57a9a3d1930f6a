/*
 * The banner state after the adapter delivered its view, keeping that view and the retrieved ad it
 * shows.
 */
package io.privonor.wave.ad.banner

import android.app.Activity
import android.view.View
import io.privonor.wave.ad.RetrievedAd

internal class BannerLoadedState(
    activity: Activity,
    val retrievedAd: RetrievedAd,
    val view: View,
    enabled: Boolean
) : BannerContainer(activity, enabled)
