/*
 * Returns text copied through a StringBuilder created with the given initial capacity.
 */
package io.privonor.wave.ad

fun buildString(capacity: Int, text: String, message: String): String {
    return StringBuilder(capacity).apply {
        this.append(text)
    }.toString()
}
