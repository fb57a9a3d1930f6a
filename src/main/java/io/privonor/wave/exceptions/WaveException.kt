package io.privonor.wave.exceptions

/**
 * The SDK's own failures, as handed to listeners and error reports.
 */
open class WaveException(message: String, cause: Throwable? = null) : Exception(message, cause)

/**
 * No adapter was registered for the network an ad came from.
 */
class WaveNullAdapterException(message: String) : WaveException(message)

/**
 * A VAST parse failure; the code says which step failed (1 wrapper, 2 XML, 3 invalid data,
 * 4 too many wrappers, 5 no document).
 */
class ErrorCodeException(val code: Int, message: String?, cause: Throwable?) : Exception(message, cause)

/**
 * No inspect adapter fits the activity on screen.
 */
class ActivityAdapterNotFoundException : Exception()
