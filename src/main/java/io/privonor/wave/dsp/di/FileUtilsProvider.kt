package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.utils.FileUtils

/**
 * Builds the media file store over the application's files directory.
 */
internal object FileUtilsProvider : () -> FileUtils {
    override operator fun invoke(): FileUtils = FileUtils(Dependencies.application.value)
}
