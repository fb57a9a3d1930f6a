package io.privonor.wave.repo

/**
 * Sends the billing requests stored after failures again (see BillingRepository.start); run at
 * start and on every new ad request.
 */
internal class PendingRequestFlusher(private val repository: BillingRepository) : () -> Unit {

    override fun invoke() {
        repository.flushPendingRequests()
    }
}
