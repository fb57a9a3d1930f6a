package io.privonor.wave.dsp

import io.privonor.joshi.o1
import io.privonor.joshi.z
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.util.joshi.ByteStringJsonAdapter

/** Configures JSON adapters for MRAID vs. VAST polymorphism. */
object FullscreenAdJsonConfigurer : (z) -> Unit {

    /**
     * The ByteString adapter is added before the polymorphic factory is built.
     */
    override fun invoke(builder: z) {
        // Custom adapter for ByteString serialization
        builder.a(ByteStringJsonAdapter())
        if (FullscreenAd::class.java == Any::class.java) {
            throw IllegalArgumentException("The base type must not be Any. Consider using a marker interface.")
        }
        // Polymorphic factory mapping labels to the fullscreen ad subtypes
        val factory = o1()
        // Each label and each subtype may be registered only once; a repeat throws instead of
        // overwriting.
        if (factory.a.containsKey("MRAID") || factory.b.containsKey("MRAID") || factory.a.containsValue(FullscreenAd.MRAID::class.java)) {
            throw IllegalArgumentException("Subtypes and labels must be unique.")
        }
        factory.a["MRAID"] = FullscreenAd.MRAID::class.java
        if (factory.a.containsKey("VAST") || factory.b.containsKey("VAST") || factory.a.containsValue(FullscreenAd.Vast::class.java)) {
            throw IllegalArgumentException("Subtypes and labels must be unique.")
        }
        factory.a["VAST"] = FullscreenAd.Vast::class.java
        // Inserts at index b and then increments b, so a later factory added the same way lands
        // after this one.
        builder.a.add(builder.b++, factory)
    }
}
