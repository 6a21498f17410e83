package cz.dorvezo.libsoftphone.data

/**
 * A text to be shown: either a translation key ([KeyedTranslationRequest]) or raw text
 * ([RawTranslationRequest]), each with format arguments.
 */
interface TranslationRequest {
    companion object {
        fun raw(raw: String): TranslationRequest = RawTranslationRequest(raw)
    }
}
