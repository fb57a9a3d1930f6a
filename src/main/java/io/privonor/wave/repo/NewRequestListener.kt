/*
 * Whenever an ad request of any type is announced, it schedules a PendingRequestFlusher on the CPU
 * executor.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.AdType
import io.privonor.wave.threading.cpuExecutor

internal class NewRequestListener(private val repository : BillingRepository) : (AdType) -> Unit {

    override fun invoke(adType: AdType) {
        cpuExecutor(PendingRequestFlusher(repository))
    }
}
