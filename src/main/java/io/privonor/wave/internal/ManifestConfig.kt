package io.privonor.wave.internal

import io.privonor.wave.util.CacheStore

class ManifestConfig(private val manifestReader: CacheStore) {

    /**
     * Each value is read from the store once, on first access of .value, and then kept.
     */
    val cmpDisabled = lazy {
        manifestReader.read("io.privonor.wave.cmp.disabled")
    }

    val sdkHash = lazy { manifestReader.readString("io.privonor.wave.sdk.hash") }

    val publisherId = lazy { manifestReader.readString("io.privonor.wave.publisher.id") }

    /** The backend's base URL (see ServerEnvironment). */
    val serverUrl = lazy { manifestReader.readString("io.privonor.wave.server.url") }

    /** The consent to assume when initialize is given none (a Boolean meta-data value); null when unset. */
    val enableDefaultConsent = lazy { manifestReader.read("io.privonor.wave.default.consent") as? Boolean }
}
