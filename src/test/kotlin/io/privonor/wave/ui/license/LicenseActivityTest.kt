/*
 * Tests LicenseActivity under Robolectric: after setup, the shadow of its WebView shows which page
 * was loaded, and its WebViewClient is asked about two link requests while the shadow application
 * records any activity they start.
 */
package io.privonor.wave.ui.license

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {

    /**
     * Minimal request for shouldOverrideUrlLoading, in which only the URL varies and the rest
     * describes a main-frame GET made by a user gesture.
     */
    private class Link(val url: String) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** O1: the licences page opens in the WebView; the vendor's links stay inside, others open outside. */
    @Test
    fun licencePageKeepsVendorLinksInside() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        val web = screen.activityLicenseBinding.webView
        assertTrue(shadowOf(web).lastLoadedUrl!!.endsWith("library-licenses.html"))
        val client = shadowOf(web).webViewClient
        // False means the WebView keeps the link itself, so no activity should have started.
        assertFalse(client.shouldOverrideUrlLoading(web, Link("https://legal.sdkvendor.example/wave/other.html")))
        assertNull(app.nextStartedActivity)
        val outside = "https://www.apache.org/licenses/LICENSE-2.0"
        assertTrue(client.shouldOverrideUrlLoading(web, Link(outside)))
        // Reading nextStartedActivity takes the intent off the shadow's queue, and comparing
        // action and data as one pair reports both in a single failure.
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to outside, intent.action to intent.dataString)
    }
}
