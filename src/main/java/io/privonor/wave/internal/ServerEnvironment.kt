package io.privonor.wave.internal

/**
 * The backend the SDK talks to (gRPC and error reports). Its address comes from the host app's
 * manifest meta-data "io.privonor.wave.server.url", read at init; nothing is built in.
 */
class ServerEnvironment(val name: String, val url: String) {
    companion object {
        /** Told of each change of [current], e.g. by the debug screen. */
        val changeListeners = mutableListOf<(ServerEnvironment) -> Unit>()

        /** Set by init: clients built from here on keep their address, so it may not move after. */
        @Volatile
        var lockedByInit = false

        @Volatile
        var current = ServerEnvironment("unset", "")
            set(value) {
                if (lockedByInit) return
                field = value
                changeListeners.forEach { it(value) }
            }

        /** Takes the address from the manifest, if the host app gives one. */
        fun configure(manifest: ManifestConfig) {
            manifest.serverUrl.value?.let { current = ServerEnvironment("manifest", it) }
        }
    }
}
