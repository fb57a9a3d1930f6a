/*
 * Reacts only to activity destruction by clearing the clicked-state entries of banners hosted by
 * that activity. The other lifecycle callbacks do nothing.
 */
package io.privonor.wave.dsp.domain.banner

import android.app.Activity
import io.privonor.wave.internal.ActivityLifecycleListener

internal class BannerLifecycleCallbacks(
    private val controller: BannerAdManager
) : ActivityLifecycleListener {
    override fun onActivityCreated(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Forget clicks of banners that belong to the destroyed activity
        controller.clickedAds.toList().forEach { (adId, _) ->
            val ad = controller.adsById[adId]
            if (ad != null && ad.activity == activity) {
                controller.clickedAds.remove(adId)
            }
        }
    }
}
