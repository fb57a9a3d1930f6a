package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.load.vast.VastResponseParser

/**
 * Builds the VAST parser; wrapper VASTs are fetched through the SDK's HTTP caller.
 */
internal object VastParserProvider : () -> VastResponseParser {
    override operator fun invoke(): VastResponseParser = VastResponseParser(
        Dependencies.appContextHolder.value,
        Dependencies.requestSender.value,
    )
}
