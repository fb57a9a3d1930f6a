/*
 * Holds the OM SDK script text together with its source. It also holds the application, HTTP
 * caller and reporter that OmsdkJsDownloadTask uses to fill jsResult, with the bundled raw
 * resource as the fallback.
 */
package io.privonor.wave.dsp.omsdk

import android.app.Application
import io.privonor.wave.R
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import java.util.concurrent.atomic.AtomicReference

class OmsdkJsProvider(
	val applicationContext: Application,
	val httpCall: HttpCaller,
	val sentry: SentryReporter
) {
	/**
	 * Stays null until a load stores a result. A stored null means neither the network nor the
	 * local copy produced the script.
	 */
	val jsResult = AtomicReference<Pair<String, OmsdkJsSource>?>()

	// Reads the OM SDK script bundled as a raw resource; returns null if that fails.
	fun loadLocalJs(): Pair<String, OmsdkJsSource>? {
		return try {
			applicationContext.resources.openRawResource(R.raw.omsdk_v1)
				.use { inputStream ->
					val buffer = ByteArray(inputStream.available())
					inputStream.read(buffer)

					// The bytes are decoded as UTF-8 and tagged Local, so callers can tell them
					// apart from a network copy.
					String(buffer, Charsets.UTF_8) to OmsdkJsSource.Local
				}
		} catch (e: Exception) {
			Logger2.d("tryOptional WARNING")
			// The failure is reported as a warning only when ServiceLocator is initialized.
			// Otherwise only a log line asks for initialization.
			if (ServiceLocator.isInitialized()) {
				ServiceLocator.sentry.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
			} else {
				Logger2.w("Please make sure you call PrivonorWave.initialize(applicationContext);")
			}
			null
		}
	}
}
