package io.privonor.wave.tcf.ui

import android.text.SpannableString

/**
 * Turns each [name](url) in text into name, styled as a clickable span that opens url.
 */
class LinkifiedText(text: String, private val linkColor: Int, private val onUrlClick: TcfLinkOnClick) {
    val linkedText: SpannableString = run {
        val regex = "\\[(.*?)\\]\\((.*?)\\)".toRegex()
        val urlMap = mutableMapOf<String, IntRange>()
        var newText = text

        regex.findAll(text).forEach {
            val wholeLink = it.value

            if (it.groups.size == 3) {
                val linkName = it.destructured.component1()
                val linkUrl = it.destructured.component2()
                // Keyed by URL, so a repeated URL keeps only its last match. The range is taken in
                // the text as shortened so far, so links after the first land on their names too.
                val start = newText.indexOf(wholeLink)
                urlMap.put(linkUrl, start until start + linkName.length)
                newText = newText.replaceFirst(wholeLink, linkName)
            }
        }

        SpannableString(newText).apply {
            urlMap.forEach {
                // For text starting with "[ab](u)" the name "ab" is at 0..1, so the span is 0 to 2.
                setSpan(
                    UrlClickableSpan(it.key, linkColor, onUrlClick),
                    it.value.first, it.value.last + 1,
                    0
                )
            }
        }
    }
}
