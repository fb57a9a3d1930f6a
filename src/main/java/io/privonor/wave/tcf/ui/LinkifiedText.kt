package io.privonor.wave.tcf.ui

import android.text.SpannableString

/**
 * Turns each [name](url) in text into name, styled as a clickable span that opens url.
 */
class LinkifiedText(text: String, private val linkColor: Int, private val onUrlClick: TcfLinkOnClick) {
    val linkedText: SpannableString = run {
        val regex = "\\[(.*?)\\]\\((.*?)\\)".toRegex()
        val urlMap = mutableMapOf<String, MatchGroup>()
        var newText = text

        regex.findAll(text).forEach {
            val wholeLink = it.value

            if (it.groups.size == 3) {
                val linkText = it.groups[1]!!
                val linkName = it.destructured.component1()
                val linkUrl = it.destructured.component2()
                // Keyed by URL, so a repeated URL keeps only its last match.
                urlMap.put(linkUrl, linkText)
                newText = newText.replace(wholeLink, linkName)
            }
        }

        SpannableString(newText).apply {
            urlMap.forEach {
                // The span runs from the '[' position to the end of the name. For text starting
                // with "[ab](u)", group 1 covers 1..2, so the span 0..2 covers "ab".
                setSpan(
                    UrlClickableSpan(it.key, linkColor, onUrlClick),
                    it.value.range.first - 1, it.value.range.last,
                    0
                )
            }
        }
    }
}
