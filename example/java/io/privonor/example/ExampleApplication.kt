package io.privonor.example

import android.app.Application
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorWave

/**
 * The host app's Application: it sets its own crash handler, as apps do, then initializes both SDKs
 * the way an app's onCreate would. The SDK hash comes from -Dhash (empty: none given, a harmless
 * mistake the SDK reports and goes on from).
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> say("host crash handler got: $e") }
        val hash = System.getProperty("hash", "examplesdkhash").ifEmpty { null }
        say("PrivonorWave.getVersion() = ${PrivonorWave.getVersion()}, PrivonorAds.getVersion() = ${PrivonorAds.getVersion()}")
        PrivonorWave.initialize(this, hash, object : PrivonorInitializationListener {
            override fun onInitializationCompleted() = say("PrivonorWave.onInitializationCompleted")
        })
        PrivonorAds.initialize(this, hash.orEmpty(), object : PrivonorAdsInitializationListener {
            override fun onInitializationCompleted() = say("PrivonorAds.onInitializationCompleted")
        })
    }
}

fun say(line: String) = println("[example] $line")
