/*
 * Listens for two broadcast actions from a broadcast manager that is loaded by reflection. For
 * each action it registers a dynamic proxy that implements the receiver type: impression
 * broadcasts go to MaxImpressionBroadcastHandler and the second action goes to
 * ImpressionResetHandler. Every class, method and name string is resolved lazily through
 * MaxReflectionNames. The lookup objects read back through this instance, for example
 * getMaxAdClass and receiverClass, so they share one cached value each. toPlacementType turns a
 * format label into a PlacementType.
 */
package io.privonor.wave.logger.impression.listeners

import android.content.IntentFilter
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.logger.ImpressionErrorCallback
import io.privonor.wave.logger.impression.AdNetworkImpressionLogger
import io.privonor.wave.threading.cpuExecutor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.random.Random

internal class BroadcastImpressionListener :
    AdNetworkImpressionLogger(MaxReflectionNames.BASE_CLASS_NAME.value()) {

    /**
     * Kotlin's default lazy is synchronized, and an initializer that throws caches nothing, so the
     * next read retries the lookup.
     */
    internal val receiverClass by lazy(ReceiverClassLookup)
    internal val registerReceiverMethod by lazy(RegisterReceiverMethodLookup(this))
    internal val maxAdClass by lazy(MaxAdClassLoader)
    /**
     * These are held as Lazy objects rather than delegated, so callers read .value only when they
     * need the method.
     */
    internal val revenueMethod = lazy(RevenueMethodLookup(this))
    internal val dspNameMethod = lazy(MaxAdDspNameMethodResolver(this))
    internal val networkNameMethod = lazy(NetworkNameMethodLookup(this))
    internal val placementMethod = lazy(PlacementMethodLookup(this))
    internal val adUnitIdMethod = lazy(NetworkPlacementMethodLookup(this))
    internal val formatMethod = lazy(FormatMethodLookup(this))
    internal val creativeIdMethod = lazy(MaxAdCreativeIdMethodResolver(this))
    internal val formatLabelMethod = lazy(FormatLabelMethodLookup)
    internal val impressionActionName by lazy(ImpressionBroadcastFilterSupplier)
    internal val hideActionName by lazy(HideBroadcastFilterSupplier)
    internal val adFieldName = lazy(ReceiverDataAdFieldSupplier)
    internal val onReceiveName by lazy(OnReceiveNameLookup)
    internal val hashCodeName by lazy(ImpressionHashCodeNameSupplier)
    internal val rewardedFormatName by lazy(RewardedFormatName)
    internal val interstitialFormatName by lazy(InterstitialFormatName)
    internal val rewardedInterFormatName by lazy(RewardedInterFormatName)
    internal val appOpenFormatName by lazy(MaxAdFormatAppOpenSupplier)

    /**
     * Both registrations share one try, so if the impression registration throws, the second
     * action is never registered. All reflection failures go to the callback instead of
     * propagating.
     */
    override fun attach(callback: ImpressionErrorCallback) {
        try {
            registerAction(
                registerReceiverMethod,
                impressionActionName,
                MaxImpressionBroadcastHandler(this, callback),
            )

            registerAction(
                registerReceiverMethod,
                hideActionName,
                ImpressionResetHandler(callback),
            )
        } catch (error: Exception) {
            callback.onError(error)
        }
    }

    /**
     * Uses equals matching in branch order, and the first match wins. For example, a label equal
     * to rewardedFormatName gives VIDEO_REWARDED, an app-open label gives VIDEO_INTERSTITIAL, and
     * null or an unknown label gives null.
     */
    internal fun toPlacementType(adFormat: String?): PlacementType? {
        return when (adFormat) {
            rewardedFormatName -> PlacementType.VIDEO_REWARDED
            interstitialFormatName, rewardedInterFormatName, appOpenFormatName ->
                PlacementType.VIDEO_INTERSTITIAL

            else -> null
        }
    }

    companion object {
        /**
         * Static accessor that lets the lookup classes read maxAdClass, which loads the class on
         * first use.
         */
        @JvmStatic
        internal fun getMaxAdClass(listener: BroadcastImpressionListener): Class<*> {
            return listener.maxAdClass
        }

        // Received broadcasts are handed to the action off-thread; hashCode answers a random value, anything else Unit.
        @JvmStatic
        private fun handleReceiverCall(
            listener: BroadcastImpressionListener,
            action: (Map<String, Any?>) -> Unit,
            proxy: Any,
            method: Method,
            args: Array<out Any?>?,
        ): Any {
            // Dispatch is by method name only, without checking parameter types.
            return when (method.name) {
                listener.onReceiveName -> {
                    // Proxy passes null args for methods without parameters, so an empty array is
                    // substituted.
                    cpuExecutor(BroadcastDataForwarder(action, args ?: emptyArray()))
                    Unit
                }

                listener.hashCodeName -> {
                    Random.nextInt()
                }

                else -> Unit
            }
        }
    }

    private fun registerAction(
        registerMethod: Method,
        action: String,
        handler: (Map<String, Any?>) -> Unit,
    ) {
        // A null target only works if the registration method is static. The proxy requires
        // receiverClass to be an interface. IntentFilter must match the parameter type resolved by
        // RegisterReceiverMethodLookup, or invoke throws IllegalArgumentException.
        registerMethod.invoke(
            null,
            Proxy.newProxyInstance(
                receiverClass.classLoader,
                arrayOf(receiverClass),
                InvocationHandler { proxy, method, args ->
                    handleReceiverCall(this, handler, proxy, method, args)
                },
            ),
            IntentFilter(action),
        )
    }
}
