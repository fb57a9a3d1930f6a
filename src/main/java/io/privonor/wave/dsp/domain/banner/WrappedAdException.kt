/*
 * Keeps only the message of e, and a null e or a null message gives an empty message.
 */
package io.privonor.wave.dsp.domain.banner

internal class WrappedAdException(e: Exception?) : Exception(e?.message ?: "")
