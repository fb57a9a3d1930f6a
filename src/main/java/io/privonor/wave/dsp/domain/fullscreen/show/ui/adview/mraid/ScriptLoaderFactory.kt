package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

/**
 * Provider of [MraidScriptLoader].
 */
internal val ScriptLoaderFactory = ::MraidScriptLoader
