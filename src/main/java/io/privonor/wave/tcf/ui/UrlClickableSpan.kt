/*
 * Span that draws its text in the given colour with no underline and, when tapped, passes its
 * stored URL to the onClick callback.
 */
package io.privonor.wave.tcf.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class UrlClickableSpan(
  private val textUrl: String,
  private val textColor: Int,
  private val onClick: (String) -> Unit
) : ClickableSpan() {

  override fun onClick(widget: View) {
    onClick.invoke(textUrl)
  }

  override fun updateDrawState(ds: TextPaint) {
    ds.color = textColor
    ds.isUnderlineText = false
  }
}
