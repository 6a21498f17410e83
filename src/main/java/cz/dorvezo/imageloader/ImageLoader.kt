package cz.dorvezo.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Loads images into views, built on Coil: `create(context).load(uri).placeholder(d).into(view)`.
 */
class ImageLoader private constructor(private val context: Context) {

    fun load(uri: Uri): Request = Request(uri)

    inner class Request internal constructor(private val uri: Uri) {
        private var placeholder: Drawable? = null

        fun placeholder(drawable: Drawable?): Request = apply { placeholder = drawable }

        fun into(view: ImageView) {
            val request = ImageRequest.Builder(context)
                .data(uri)
                .placeholder(placeholder)
                .target(view)
                .build()
            context.imageLoader.enqueue(request)
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ImageLoader = ImageLoader(context)
    }
}
