package io.privonor.wave.data

import android.app.Application

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

/** Provides access to the Google Play Services of a device. */
internal class GooglePlayServicesDataProvider(
  val application: Application,
  val sharedPrefRepository: SharedPrefsStore,
) {
  var advertisingId: String? = null
  var limitAdTracking: Boolean = false
  var playServicesAvailable: Boolean? = null
  /** Set by init once it has started the first advertising-id fetch. */
  var cacheChecked: Boolean = false

  /**
   * Retrieves the advertising ID of the device.
   *
   * This function first checks if the advertising ID is cached locally or in shared preferences.
   * If the advertising ID is not found, it may fetch it from Google Play Services.
   *
   * @param fetchAdvertisingIdIfNeeded Determines whether a new advertising ID may be fetched if it is
   *   not found in the cache or shared preferences.
   * @return The advertising ID of the device or `null` if the ID could not be found or fetched.
   */
  fun getAdvertisingId(fetchAdvertisingIdIfNeeded: Boolean): String? {
    // Lookup order is memory, then shared preferences, then a live fetch only when the caller
    // allows it. A value found in preferences is also kept in memory.
    advertisingId?.let { return it }
    sharedPrefRepository.getStringValue("io.privonor.wave.GOOGLE_ADVERTISER_ID")?.let {
      advertisingId = it
      return it
    }
    return if (fetchAdvertisingIdIfNeeded) {
      fetchAdvertisingId()
    } else {
      null
    }
  }

  /**
   * Blocking Play Services call, which must not run on the main thread. Failures are reported and
   * return null.
   */
  fun fetchAdvertisingId(): String? {
    val id = try {
      AdvertisingIdClient.getAdvertisingIdInfo(application).id
    } catch (e: Exception) {
      Logger2.log("tryOptional WARNING", 4)
      if (ServiceLocator.isInitialized()) {
        ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
      } else {
        Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
      }
      null
    }
    // Only a non-null ID is persisted, so after a failure a later call retries. A stored ID is
    // never replaced by getAdvertisingId.
    id?.let {
      sharedPrefRepository.putString("io.privonor.wave.GOOGLE_ADVERTISER_ID", it)
      advertisingId = it
      return it
    }
    return null
  }
}
