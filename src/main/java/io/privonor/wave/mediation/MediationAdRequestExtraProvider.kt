package io.privonor.wave.mediation

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.sentry.SentryReporter
import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects what each initialised adapter adds to the next ad request of a format (its bid info)
 * and hands the map, by adapter id, to the request builder once every adapter has answered.
 */
internal class MediationAdRequestExtraProvider(
    private val adapterStateHolder: AdapterStateHolder,
    private val sentryReport: SentryReporter
) {
    fun provide(adType: AdType, callback: (Map<String, AdapterRequestExtra>) -> Unit) {
        val registries = adapterStateHolder.registries.values.toList()
        val extras = mutableMapOf<String, AdapterRequestExtra>()
        if (registries.isEmpty()) {
            callback(extras)
            return
        }
        val pending = AtomicInteger(registries.size)
        registries.forEach { registry ->
            // Each adapter answers once; the last answer sends the request.
            val listener = AdapterBidInfoListener { bidInfo ->
                synchronized(extras) {
                    bidInfo.value?.let { extras[registry.adapterId] = it }
                }
                if (pending.decrementAndGet() == 0) {
                    callback(synchronized(extras) { extras.toMap() })
                }
            }
            registry.getBidInfo(adType, listener)
        }
    }
}
