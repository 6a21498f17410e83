package cz.dorvezo.softphone.message.data

import android.net.Uri

/**
 * A media item attached to a message: its URI and, when known, its MIME type.
 */
data class GalleryItem @JvmOverloads constructor(val uri: Uri, val mimeType: String? = null)
