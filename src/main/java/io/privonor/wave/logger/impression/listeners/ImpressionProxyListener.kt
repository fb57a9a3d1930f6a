/*
 * Registers a dynamic proxy that implements a listener interface loaded by reflection, using a
 * static registration method. Each impression callback is then forwarded to
 * IronSourceImpressionHandler through cpuExecutor. Classes and methods resolve lazily, and the
 * resolvers take this instance so they share the cached lookups. accept admits only impression
 * data whose timestamp is less than IMPRESSION_AGE_MS old. Registration failures are reported to
 * the callback.
 */
package io.privonor.wave.logger.impression.listeners

import io.privonor.wave.logger.ImpressionErrorCallback
import io.privonor.wave.logger.impression.AdNetworkImpressionLogger
import io.privonor.wave.logger.impression.ImpressionData
import io.privonor.wave.threading.cpuExecutor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.random.Random

internal class ImpressionProxyListener :
    AdNetworkImpressionLogger(IronSourceReflectionNames.BASE_CLASS_NAME.value()) {
    internal val listenerInterface by lazy(ImpressionDataListenerClassLoader)
    internal val registerMethod by lazy(AddImpressionListenerMethodResolver(this))
    internal val impressionMethodName by lazy(ListenerOnImpressionSuccessMethodName)
    internal val hashCodeMethodName by lazy(HashCodeNameSupplier)
    internal val impressionDataClass = lazy(ImpressionDataClassLoader)
    internal val revenueMethod = lazy(RevenueMethodResolver(this))
    internal val auctionIdMethod = lazy(AuctionIdMethodResolver(this))
    internal val adNetworkMethod = lazy(AdNetworkMethodResolver(this))
    internal val placementMethod = lazy(PlacementMethodResolver(this))
    internal val adUnitMethod = lazy(AdUnitMethodResolver(this))

    @get:JvmName("isRecent")
    private val ImpressionData.isRecent: Boolean
        get() {
            // Example: a timestamp 119,999 ms ago is recent, while one exactly 120,000 ms ago is
            // not, because the comparison is strict. A timestamp in the future gives a negative
            // age and so counts as recent.
            val ageMillis = System.currentTimeMillis() - timestampMillis

            return ageMillis < IMPRESSION_AGE_MS
        }

    override fun attach(callback: ImpressionErrorCallback) {
        val handler = InvocationHandler { proxy, method, args ->
            handleProxyCall(this, callback, proxy, method, args)
        }
        try {
            // A null target means the registration method must be static. Proxy requires
            // listenerInterface to be an interface.
            registerMethod.invoke(
                null,
                Proxy.newProxyInstance(
                    listenerInterface.classLoader,
                    arrayOf(listenerInterface),
                    handler
                )
            )
        } catch (error: Exception) {
            callback.onError(error)
        }
    }

    override fun accept(impressionData: ImpressionData): Boolean {
        return impressionData.isRecent
    }

    companion object {

        // Impression callbacks are parsed off-thread; hashCode answers a random value, anything else Unit.
        @JvmStatic
        private fun handleProxyCall(
            listener: ImpressionProxyListener,
            callback: ImpressionErrorCallback,
            proxy: Any,
            method: Method,
            args: Array<out Any?>?,
        ): Any {
            return when (method.name) {
                listener.impressionMethodName -> {
                    // The listener is passed along so the handler can read its lazily resolved
                    // methods. Null args, which Proxy passes for methods without parameters,
                    // become an empty array.
                    cpuExecutor(IronSourceImpressionHandler(listener, args ?: emptyArray(), callback))
                    Unit
                }

                listener.hashCodeMethodName -> Random.nextInt()
                else -> Unit
            }
        }

        /**
         * Two minutes in milliseconds. It is widened to Long when compared with the age.
         */
        private const val IMPRESSION_AGE_MS = 120000
    }
}
