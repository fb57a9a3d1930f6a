/*
 * Passes a custom ad event's name, ad response, event list and extras straight to the owning
 * repository's trackEvent.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.state.CustomAdEvent

internal class CustomEventListener(private val owner: EventTrackingRepository) : (CustomAdEvent) -> Unit {
    override fun invoke(event: CustomAdEvent) {
        owner.trackEvent(event.eventName, event.ad.response, event.events, event.extras)
    }
}
