package cz.dorvezo.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.event.StreamParty

/**
 * Loads images through Coil: the avatars of stream parties (their address-book photo) as bitmaps,
 * and media into image views.
 */
class ImageLoader private constructor(private val context: Context) {

    private val requests = HashMap<BitmapImageTarget, Disposable>()

    /** [highResolution] loads the contact's full-size photo instead of its thumbnail. */
    class AvatarParams(val highResolution: Boolean)

    interface BitmapImageTarget {
        fun onBitmapLoaded(resource: Bitmap)

        fun onLoadFailed(errorDrawable: Drawable?)
    }

    /** A party with no address-book contact has no photo, so its load fails to the error drawable. */
    fun asStreamPartyAvatar(streamParty: StreamParty, params: AvatarParams): Request {
        val contact = streamParty.contactId?.takeIf { it.source == ContactSourceType.AddressBook }
        val photo = contact?.let {
            Uri.withAppendedPath(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, it.id),
                if (params.highResolution) ContactsContract.Contacts.Photo.DISPLAY_PHOTO else ContactsContract.Contacts.Photo.CONTENT_DIRECTORY,
            )
        }
        return Request(photo)
    }

    fun load(uri: Uri): Request = Request(uri)

    fun clear(target: BitmapImageTarget) {
        requests.remove(target)?.dispose()
    }

    inner class Request internal constructor(data: Any?) {
        private val builder = ImageRequest.Builder(context).data(data)

        fun override(size: Int) = apply { builder.size(size) }

        fun placeholder(drawable: Drawable?) = apply { builder.placeholder(drawable) }

        fun error(drawable: Drawable?) = apply { builder.error(drawable) }

        fun circleCrop() = apply { builder.transformations(CircleCropTransformation()) }

        fun into(target: BitmapImageTarget) {
            val request = builder.target(
                onSuccess = { target.onBitmapLoaded(it.toBitmap()) },
                onError = { target.onLoadFailed(it) },
            ).build()
            requests[target] = Coil.imageLoader(context).enqueue(request)
        }

        fun into(imageView: ImageView) {
            Coil.imageLoader(context).enqueue(builder.target(imageView).build())
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = ImageLoader(context)
    }
}
