/*
 * Reacts to activity lifecycle events for each banner placement whose state belongs to that
 * activity. It works on the controller's shared stateMap, readyPlacements and retrievedAds.
 * Created, started and paused events are ignored.
 */
package io.privonor.wave.ad.banner

import android.app.Activity
import io.privonor.wave.internal.ActivityLifecycleListener

internal class BannerActivityCallbacks(
        private val manager: BannerAdController
) : ActivityLifecycleListener {

    override fun onActivityCreated(activity: Activity) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    /**
     * filterValues builds a new map first, so destroyPlacement can change stateMap while this loop
     * runs. Each placement tied to the resumed activity is destroyed.
     */
    override fun onActivityResumed(activity: Activity) {
        manager
            .stateMap
            .filterValues { it.activity == activity }
            .forEach {
                manager.destroyPlacement(it.key)
            }
    }

    override fun onActivityPaused(activity: Activity) = Unit

    /**
     * Placements of the stopped activity are added to readyPlacements, and the notifier is told
     * they are paused if an ad was retrieved.
     */
    override fun onActivityStopped(activity: Activity) {
        manager
            .stateMap
            .filterValues { it.activity == activity }
            .forEach { (placementId, _) ->
                manager.readyPlacements += placementId
                manager.retrievedAds[placementId]
                    ?.let { manager.adStateNotifier.notifyPaused(it) }
            }
    }

    /**
     * Placements leave readyPlacements and resumed is notified for a retrieved ad. A refresh is
     * scheduled only when isPlacementReady then reports false.
     */
    override fun onActivityDestroyed(activity: Activity) {
        manager
            .stateMap
            .filterValues { it.activity == activity }
            .forEach { (placementId, _) ->
                manager.readyPlacements -= placementId
                manager.retrievedAds[placementId]
                    ?.let { manager.adStateNotifier.notifyResumed(it) }
                if (!manager.isPlacementReady(placementId))
                    manager.scheduleRefresh(placementId)
            }
    }
}
