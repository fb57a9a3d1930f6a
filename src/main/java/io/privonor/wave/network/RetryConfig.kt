/*
 * Retry limit, base backoff delay, and which exceptions may be retried.
 */
package io.privonor.wave.network

data class RetryConfig(
    val retryCount: Int,
    val baseDelay: Long,
    val predicate: (Exception) -> Boolean
)
