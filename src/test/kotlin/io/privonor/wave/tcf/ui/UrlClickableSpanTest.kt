/*
 * Checks UrlClickableSpan under Robolectric: the span is attached to a TextView's text, fetched
 * back through getSpans and clicked, then applied to a paint to test how it draws.
 */
package io.privonor.wave.tcf.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlClickableSpanTest {

    /** A link in the consent text hands its own URL on when tapped, drawn in the given colour without underline. */
    @Test
    fun linkPassesItsUrlAndIsDrawnPlain() {
        val opened = mutableListOf<String>()
        val span = UrlClickableSpan("https://privacy.example/policy", Color.BLUE) { opened += it }
        val view = TextView(RuntimeEnvironment.getApplication())
        // The span covers only the first seven characters, yet getSpans over the whole text must
        // still find exactly one.
        view.text = SpannableString("Privacy policy").apply { setSpan(span, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        (view.text as Spanned).getSpans(0, view.text.length, UrlClickableSpan::class.java).single().onClick(view)
        // Underline starts on so the final assertFalse shows updateDrawState turned it off rather
        // than leaving a default.
        val paint = TextPaint().apply { isUnderlineText = true }
        span.updateDrawState(paint)

        assertEquals(listOf("https://privacy.example/policy"), opened)
        assertEquals(Color.BLUE, paint.color)
        assertFalse(paint.isUnderlineText)
    }
}
