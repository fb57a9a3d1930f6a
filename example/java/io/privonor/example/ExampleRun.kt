package io.privonor.example

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.privonor.standin.StandInBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Runs the example app under Robolectric, which plays the device: it starts the stand-in backend at
 * the address of the app's manifest meta-data, creates ExampleApplication and ExampleActivity, runs
 * the steps given in -Dsteps (comma separated; see README) and, between steps, runs the main thread
 * and starts each activity the SDK asks for, as the system would.
 * Started by the README's run command; `mvn verify` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleRun {

    private val activities = ArrayDeque<Activity>()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val url = app.packageManager.getApplicationInfo(app.packageName, 128).metaData.getString("io.privonor.wave.server.url")!!
        val backend = StandInBackend.start(File(System.getProperty("data", "stubs/backend-data")), Uri.parse(url).port)
        try {
            val example = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
            activities.addLast(example)
            settle(3000)
            for (step in System.getProperty("steps", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
                say("step $step")
                val a = step.split(":", limit = 2)
                when (a[0]) {
                    "wait" -> Unit
                    "tap" -> top().window.decorView.findViewById<View>(top().resources.getIdentifier(a[1], "id", top().packageName))
                        ?.performClick() ?: say("no view $a")
                    "nav" -> webViews(top().window.decorView).lastOrNull()?.let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, a[1]) }
                    "back" -> top().onBackPressed()
                    "crash" -> Thread.getDefaultUncaughtExceptionHandler()!!
                        .uncaughtException(Thread.currentThread(), IllegalStateException("example crash", SdkFrame.exception()))
                    else -> example.run(step)
                }
                settle(if (a[0] == "wait") a[1].toLong() else 3000)
            }
            say("received by the stand-in: ${backend.received.size} requests")
        } finally {
            backend.stop()
        }
    }

    private fun top() = activities.last()

    /** Runs the main thread for a while, starting every activity that was asked for and dropping finished ones. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
                say("activity started: ${intent.component?.shortClassName}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                activities.addLast(Robolectric.buildActivity(cls, intent).setup().get())
            }
            activities.removeAll { it.isFinishing && activities.size > 1 && say("activity finished: ${it.localClassName}") == Unit }
            Thread.sleep(20)
        }
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** A frame of an io.privonor class in the crash's cause, as an SDK crash has. */
private object SdkFrame {
    fun exception() = RuntimeException("thrown in the SDK").apply {
        stackTrace = arrayOf(StackTraceElement("io.privonor.wave.sdk.PrivonorWave", "initialize", "PrivonorWave.kt", 1))
    }
}
