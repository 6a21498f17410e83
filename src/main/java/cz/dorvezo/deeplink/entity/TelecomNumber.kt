package cz.dorvezo.deeplink.entity

import android.net.Uri

/** A phone number taken from a tel: (or other dialling) URI. */
class TelecomNumber private constructor(private val number: String) {
    override fun toString(): String = number

    companion object {
        /**
         * The number of [uri]: its scheme-specific part before any parameters, without visual
         * separators; null when nothing is left.
         */
        fun parse(uri: Uri): TelecomNumber? =
            uri.schemeSpecificPart
                ?.substringBefore('?')
                ?.substringBefore(';')
                ?.filterNot { it.isWhitespace() || it in "-().\u00a0" }
                ?.takeIf { it.isNotEmpty() }
                ?.let(::TelecomNumber)
    }
}
