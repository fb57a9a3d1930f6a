package io.privonor.wave.dsp.domain.fullscreen.load.vast

import io.privonor.wave.dsp.domain.fullscreen.load.VastLoadCallbackHandler
import io.privonor.wave.dsp.domain.fullscreen.load.VastLoadErrorHandler
import io.privonor.wave.dsp.domain.fullscreen.vast.VastModel
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

/**
 * Implemented as a plain function so it can be handed to an executor. Parsing runs on whichever
 * thread invokes it.
 */
internal class VastLoadTask(
    private val parser: VastResponseParser,
    private val vastXml: String,
    private val callback: VastLoadCallbackHandler,
    private val errorCallback: VastLoadErrorHandler
) : () -> Unit {

    /**
     * Parses the VAST XML with [VastResponseParser.parseVast].
     *
     * - On success, delivers the [VastModel] to [VastLoadCallbackHandler] on the CPU executor.
     * - On failure, logs the error and delivers the exception to [VastLoadErrorHandler]
     *   on the CPU executor.
     *
     * @see VastResponseParser
     * @see VastLoadCallbackHandler
     * @see VastLoadErrorHandler
     */
    override fun invoke() {
        try {
            val model = VastResponseParser.parseVast(
                parser = parser,
                xml = vastXml
            )

            // The model is delivered on the CPU executor only after parsing completed without
            // throwing. The callback runs later, outside this try block.
            cpuExecutor {
                callback(model)
            }
        } catch (ex: Exception) {
            Logger2.logError()

            // The error callback receives the same exception that aborted parsing, also on the CPU
            // executor.
            cpuExecutor {
                errorCallback(ex)
            }
        }
    }
}
