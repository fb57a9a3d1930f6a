/*
 * Keeps nine nullable debug values, each a property backed by its own public PropertyDelegate, and
 * lets callers subscribe to the server environment. Subscribing queues a ListenerRegistration on
 * cpuExecutor, so the listener joins the change listeners only when that task runs, not before
 * addServerEnvironmentListener returns.
 */
package io.privonor.wave.debug

import io.privonor.wave.threading.cpuExecutor

object DebugSettings {
    /**
     * Each delegate backs exactly one property below, so reading or writing customIP goes through
     * ipDelegate.
     */
    public val ipDelegate = PropertyDelegate<String?>()
    public val deviceModelDelegate = PropertyDelegate<String?>()
    public val osVersionDelegate = PropertyDelegate<String?>()
    public val deviceSizeDelegate = PropertyDelegate<Pair<Int, Int>?>()
    public val tabletDelegate = PropertyDelegate<Boolean?>()
    public val ppiDelegate = PropertyDelegate<Int?>()
    public val languageDelegate = PropertyDelegate<String?>()
    public val carrierDelegate = PropertyDelegate<String?>()
    public val testUserDelegate = PropertyDelegate<Boolean?>()

    var customIP: String? by ipDelegate
    var customDeviceModel: String? by deviceModelDelegate
    var customOSVersion: String? by osVersionDelegate
    var customDeviceSize: Pair<Int, Int>? by deviceSizeDelegate
    var isTablet: Boolean? by tabletDelegate
    var customScreenPPI: Int? by ppiDelegate
    var customLanguage: String? by languageDelegate
    var customCarrier: String? by carrierDelegate
    var testUser: Boolean? by testUserDelegate

    /**
     * Tells [listener] the backend the SDK talks to (name to URL) now and at each change, on the
     * main thread.
     */
    @JvmStatic
    fun addServerEnvironmentListener(listener: (Pair<String, String>) -> Unit) = cpuExecutor(ListenerRegistration(listener))
}
