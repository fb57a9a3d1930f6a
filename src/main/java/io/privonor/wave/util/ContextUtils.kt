package io.privonor.wave.util

import java.util.Locale

object ContextUtils {
    /** A language tag from the TCF config ("de", "pt-BR", "pt_BR") as a Locale. */
    fun toLocale(language: String): Locale = Locale.forLanguageTag(language.replace('_', '-'))
}
