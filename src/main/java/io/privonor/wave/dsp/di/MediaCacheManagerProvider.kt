/*
 * Creates a new MediaCacheManager on each call, passing the request sender, file utilities and
 * shared preferences store by position, so their order must match the constructor.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.MediaCacheManager

internal object MediaCacheManagerProvider : () -> MediaCacheManager {
    override operator fun invoke(): MediaCacheManager = MediaCacheManager(
        Dependencies.requestSender.value,
        Dependencies.fileUtils.value,
        Dependencies.sharedPrefsStore.value
    )
}
