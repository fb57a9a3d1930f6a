/*
 * Callback through which an adapter initializer hands over its network's finished registry, usable
 * as a lambda.
 */
package io.privonor.wave.mediation.adapter.init

fun interface AdapterInitializationListener {
    fun onSuccess(registry: AdapterRegistry)
}
