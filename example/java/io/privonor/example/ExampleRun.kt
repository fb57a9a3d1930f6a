package io.privonor.example

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.iab.omid.library.adjoeio.adsession.AdSession
import io.privonor.standin.StandInBackend
import io.privonor.wave.dsp.di.Dependencies
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap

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
    private val controllers = mutableListOf<ActivityController<Activity>>()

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
                    "tap" -> find(a[1])?.performClick() ?: say("no view $a")
                    "nav" -> webViews(top().window.decorView).lastOrNull { it.isShown && shadowOf(it).webViewClient != null }?.let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, a[1]) }
                    // As a device's back key: the topmost shown dialog first, else the top activity.
                    "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
                    "crash" -> Thread.getDefaultUncaughtExceptionHandler()!!
                        .uncaughtException(Thread.currentThread(), IllegalStateException("example crash", SdkFrame.exception()))
                    else -> example.run(step)
                }
                settle(if (a[0] == "wait") a[1].toLong() else 3000)
            }
            say("received by the stand-in: ${backend.received.size} requests")
            for (session in AdSession.getCreatedSessions()) say(
                "OM session ${session.configuration.creativeType}: ${session.events}" +
                    if (session.isFinished) " (finished)" else ""
            )
        } finally {
            backend.stop()
        }
    }

    private fun top() = activities.last()

    private fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * The view a tap reaches, in the topmost shown dialog, else in the top activity: by id name, or
     * else the shown view carrying the text; a list is scrolled down, as a user would, until it shows.
     */
    private fun find(name: String): View? {
        val root = (dialog()?.window ?: top().window).decorView
        val id = top().resources.getIdentifier(name, "id", top().packageName)
        fun look() = (if (id != 0) root.findViewById<View>(id) else null)
            ?: views(root).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == name }
        look()?.let { return it }
        for (list in views(root).filterIsInstance<RecyclerView>()) while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.height)
            look()?.let { return it }
        }
        return null
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Runs the main thread for a while, starting every activity that was asked for and dropping finished ones. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // The device's clock (SystemClock, which the SDK's timers read) keeps pace with the run's.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            playVideos(now - clock)
            clock = now
            finishPages()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
                // An intent for another app (a browser for a click's url) is only printed.
                if (intent.component == null) return@let say("intent to another app: ${intent.action} ${intent.data}")
                say("activity started: ${intent.component?.shortClassName}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                activities.addLast(Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get())
            }
            activities.removeAll { it.isFinishing && activities.size > 1 && say("activity finished: ${it.localClassName}") == Unit }
            // A finishing activity is paused, stopped and destroyed, as the system would.
            controllers.filter { it.get().isFinishing }.forEach { controllers -= it; it.pause().stop().destroy() }
            Thread.sleep(20)
        }
    }

    private var clock = System.currentTimeMillis()

    /**
     * Robolectric's VideoView plays nothing: as a device's would, each started video advances with
     * the clock and ends after VIDEO_MILLIS (its length here, whatever the file), telling its
     * completion listener.
     */
    private fun playVideos(elapsed: Long) = videoViews(top().window.decorView)
        .filter { shadowOf(it).currentVideoState == ShadowVideoView.START }.forEach { video ->
            shadowOf(video).setDuration(VIDEO_MILLIS)
            video.seekTo(minOf(video.currentPosition + elapsed.toInt(), VIDEO_MILLIS))
            if (video.currentPosition >= VIDEO_MILLIS) { video.stopPlayback(); shadowOf(video).onCompletionListener?.onCompletion(null) }
        }

    private fun videoViews(view: View) = views(view).filterIsInstance<VideoView>()

    /** Pages reported finished, by identity. */
    private val finishedPages = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    /**
     * Robolectric's WebView runs no page: as a device's would, each page given to a WebView
     * (loadDataWithBaseURL) is reported finished to its client once; for the top screen's WebViews
     * and the SDK's shared MRAID WebView, which preloads an ad before any screen shows it.
     */
    private fun finishPages() {
        val shared = Dependencies.mraidAdState.takeIf { it.isInitialized() }?.value?.webView
        for (w in (webViews(top().window.decorView) + listOfNotNull(shared)).distinct()) {
            val page = shadowOf(w).lastLoadDataWithBaseURL ?: continue
            if (finishedPages.add(page)) shadowOf(w).webViewClient?.onPageFinished(w, page.baseUrl)
        }
    }

    private fun webViews(view: View) = views(view).filterIsInstance<WebView>()
}

/** The length of every video the run plays. */
private const val VIDEO_MILLIS = 8000

/** A frame of an io.privonor class in the crash's cause, as an SDK crash has. */
private object SdkFrame {
    fun exception() = RuntimeException("thrown in the SDK").apply {
        stackTrace = arrayOf(StackTraceElement("io.privonor.wave.sdk.PrivonorWave", "initialize", "PrivonorWave.kt", 1))
    }
}
