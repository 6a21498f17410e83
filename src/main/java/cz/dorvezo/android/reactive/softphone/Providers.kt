/*
 * Turns translation, colour and asset requests into text, Color and ImageDescriptor values through
 * three single-method fun interfaces, so a plain lambda can act as a provider. Only translations
 * get a ready implementation here, and it is backed by a fixed key-to-text map.
 */
package cz.dorvezo.android.reactive.softphone

import androidx.compose.ui.graphics.Color
import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.KeyedTranslationRequest
import cz.dorvezo.libsoftphone.data.RawTranslationRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** Resolves translation requests to text. */
interface TranslationsProvider {
    fun interface Bounded {
        fun translate(request: TranslationRequest): String
    }

    /** Keyed requests look their key up in [translations] (the key itself when absent), then format the arguments. */
    class MapBounded(private val translations: Map<String, String>) : Bounded {
        /**
         * Any other TranslationRequest subtype falls back to its toString, so every request still
         * yields some text.
         */
        override fun translate(request: TranslationRequest): String = when (request) {
            is KeyedTranslationRequest -> format(translations[request.key] ?: request.key, request.args)
            is RawTranslationRequest -> format(request.raw, request.args)
            else -> request.toString()
        }

        /**
         * With no arguments the text is returned untouched, so a literal % in it is never parsed.
         * Otherwise String.format fills it: "%d calls" with [3] gives "3 calls".
         */
        private fun format(text: String, args: List<Any?>) =
            if (args.isEmpty()) text else text.format(*args.toTypedArray())
    }
}

/** Resolves colour requests to colours. */
interface ColorsProvider {
    fun interface Bounded {
        fun color(request: ColorCompat): Color
    }
}

/** Resolves asset requests to image descriptors. */
interface ImagesProvider {
    fun interface Bounded {
        fun image(request: AssetRequest): ImageDescriptor
    }
}
