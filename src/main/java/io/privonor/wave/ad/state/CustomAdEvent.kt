package io.privonor.wave.ad.state

import io.privonor.wave.ad.RetrievedAd

/**
 * An ad event that has no list of its own (an adapter's custom label): its name, the tracking URLs
 * to ping and the extras sent along.
 */
class CustomAdEvent(
    val ad: RetrievedAd,
    val eventName: String,
    val events: List<String>,
    val extras: Map<String, String>
)
