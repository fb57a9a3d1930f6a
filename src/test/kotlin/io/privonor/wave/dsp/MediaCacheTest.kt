package io.privonor.wave.dsp

import android.content.Context
import android.os.SystemClock
import io.privonor.wave.TestHost
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.dsp.di.Dependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** S5: ad media cached under filesDir, files older than 7 days swept at initialization, at most once a day. */
@RunWith(RobolectricTestRunner::class)
class MediaCacheTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("privonor_programmatic_ref", Context.MODE_PRIVATE)
    private val day = 24 * 60 * 60 * 1000L

    /** A cached file as the SDK records one: its path in the downloaded set, stamped [age] ms ago. */
    private fun cached(name: String, age: Long) = File(app.filesDir, "privonor/media/$name").apply {
        parentFile!!.mkdirs()
        writeText(name)
        prefs.edit().putLong(path, System.currentTimeMillis() - age).putStringSet("io.privonor.wave.DOWNLOADED_FILES",
            prefs.getStringSet("io.privonor.wave.DOWNLOADED_FILES", emptySet())!! + path).commit()
    }

    @Test
    fun downloadsUnderFilesDirAndSweepsStaleFilesDaily() {
        // DateUtils.isToday reads Robolectric's clock, which starts in 1970: set it to today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val stale = cached("old.mp4", 8 * day)
        val fresh = cached("new.mp4", 6 * day)
        TestHost.startBackend()
        var initialized = false
        PrivonorAds.initialize(app, "testhash", object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() { initialized = true }
        })
        assertTrue(TestHost.settle { initialized && !stale.exists() })
        assertTrue(fresh.exists())
        assertEquals(setOf(fresh.path), prefs.getStringSet("io.privonor.wave.DOWNLOADED_FILES", null))

        // The rewarded ad's VAST media is downloaded into the cache and recorded (under a name URLUtil guesses).
        val seen = mutableListOf<String>()
        PrivonorAds.loadRewardedAdFromToken("rewarded", "rewarded", object : PrivonorAdsAdLoadListener {
            override fun onAdLoaded() { seen += "loaded" }
            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) { seen += "$exception" }
        })
        val downloaded = { prefs.getStringSet("io.privonor.wave.DOWNLOADED_FILES", null)!! - fresh.path }
        assertTrue(TestHost.settle { downloaded().isNotEmpty() })
        assertEquals(listOf("loaded"), seen)
        val video = File(downloaded().single())
        assertEquals(File(app.filesDir, "privonor/media"), video.parentFile)
        assertEquals(File("stubs/backend-data/video.mp4").length(), video.length())
        assertTrue(prefs.contains(video.path))

        // A second sweep the same day leaves even a stale file.
        val staleToday = cached("older.mp4", 9 * day)
        Dependencies.mediaCacheManager.value.removeStaleFiles()
        assertTrue(prefs.contains(staleToday.path))
        assertTrue(staleToday.path in prefs.getStringSet("io.privonor.wave.DOWNLOADED_FILES", null)!!)
    }
}
