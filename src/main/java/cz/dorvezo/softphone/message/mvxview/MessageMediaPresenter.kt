/*
 * addMedia records an item as PENDING at once. A single background thread, shared by all
 * presenters, then reads the item, re-encodes images to JPEG in the cache, and replaces the entry
 * with the result. Every change goes through the synchronized update, which edits one list and
 * posts a copy of it to the LiveData. Observers therefore always see whole snapshots, and items
 * are processed in the order they were added.
 */
package cz.dorvezo.softphone.message.mvxview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.dorvezo.libsoftphone.filestorage.FileStorageManager
import cz.dorvezo.libsoftphone.internal.MediaType
import cz.dorvezo.softphone.message.data.GalleryItem
import java.util.concurrent.Executors

/**
 * Prepares media for sending from [accountId]: each added item goes PENDING, IN_PROCESS, then
 * READY (images re-compressed into the cache) or ERROR when it can't be read.
 */
class MessageMediaPresenter(context: Context, private var accountId: String?) {
    private val appContext = context.applicationContext
    private val items = mutableListOf<MediaItemState>()
    private val mediaItemsInfo = MutableLiveData<List<MediaItemState>>(emptyList())

    enum class ProcessState { PENDING, IN_PROCESS, READY, ERROR }

    data class MediaItemState(val mediaItem: GalleryItem, val processState: ProcessState)

    fun getMediaItemsInfoLiveData(): LiveData<List<MediaItemState>> = mediaItemsInfo

    fun updateAccount(accountId: String?) {
        this.accountId = accountId
    }

    fun addMedia(item: GalleryItem) {
        update(item, ProcessState.PENDING)
        executor.execute {
            update(item, ProcessState.IN_PROCESS)
            val processed = process(item)
            if (processed == null) update(item, ProcessState.ERROR) else update(item, ProcessState.READY, processed)
        }
    }

    private fun process(item: GalleryItem): GalleryItem? = runCatching {
        val bytes = appContext.contentResolver.openInputStream(item.uri)?.use { it.readBytes() }
        // An unreadable or empty source returns null, which addMedia turns into ERROR. Any
        // exception thrown inside runCatching ends the same way.
        if (bytes == null || bytes.isEmpty()) return null
        // Non-image media is passed through unchanged, after only checking that it can be read.
        if (MediaType.fromMimeType(item.mimeType) != MediaType.IMAGE) return item
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val storage = FileStorageManager.getInstance()
        // The cache file is named after the source's last path segment, or "image" when there is
        // none, with .jpg appended.
        val file = storage.createCacheFile("compressed", (item.uri.lastPathSegment ?: "image") + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        GalleryItem(storage.getUri(file), "image/jpeg")
    }.getOrNull()

    @Synchronized
    private fun update(item: GalleryItem, state: ProcessState, result: GalleryItem = item) {
        // Matches either the original or the processed item, so the READY result replaces the
        // entry that was added as the original.
        val index = items.indexOfFirst { it.mediaItem == item || it.mediaItem == result }
        val newState = MediaItemState(result, state)
        if (index >= 0) items[index] = newState else items += newState
        mediaItemsInfo.postValue(items.toList())
    }

    private companion object {
        const val JPEG_QUALITY = 85
        val executor = Executors.newSingleThreadExecutor()
    }
}
