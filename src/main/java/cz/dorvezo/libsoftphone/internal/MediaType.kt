/*
 * Classifies a MIME type by its top-level kind.
 */
package cz.dorvezo.libsoftphone.internal

/**
 * The top-level kind of a MIME type.
 */
enum class MediaType {
    UNKNOWN,
    IMAGE,
    VIDEO,
    AUDIO,
    TEXT,
    APPLICATION;

    companion object {
        /**
         * Only the text before the first '/' counts, ignoring case: "Image/PNG" gives IMAGE,
         * "audio" gives AUDIO, and null or an unknown kind gives UNKNOWN.
         */
        @JvmStatic
        fun fromMimeType(mimeType: String?): MediaType = when (mimeType?.substringBefore('/')?.lowercase()) {
            "image" -> IMAGE
            "video" -> VIDEO
            "audio" -> AUDIO
            "text" -> TEXT
            "application" -> APPLICATION
            else -> UNKNOWN
        }
    }
}
