package io.privonor.wave.dsp

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.util.moshi.ByteStringJsonAdapter

/** Configures JSON adapters for MRAID vs. VAST polymorphism. */
object FullscreenAdJsonConfigurer : (Moshi.Builder) -> Unit {

    /**
     * The ByteString adapter is added before the polymorphic factory is built.
     */
    override fun invoke(builder: Moshi.Builder) {
        // Custom adapter for ByteString serialization
        builder.add(ByteStringJsonAdapter())
        if (FullscreenAd::class.java == Any::class.java) {
            throw IllegalArgumentException("The base type must not be Any. Consider using a marker interface.")
        }
        // Polymorphic factory mapping labels to the fullscreen ad subtypes
        // Each label and each subtype may be registered only once; a repeat throws instead of
        // overwriting. The label is written under "type".
        val factory = PolymorphicJsonAdapterFactory.of(FullscreenAd::class.java, "type")
            .withSubtype(FullscreenAd.MRAID::class.java, "MRAID")
            .withSubtype(FullscreenAd.Vast::class.java, "VAST")
        // Added after the builder's earlier factories, so a later factory added the same way lands
        // after this one.
        builder.add(factory)
    }
}
