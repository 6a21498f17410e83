/*
 * Media helpers for message views: MIME type lookup, flat colour placeholders and a drawn document
 * icon labelled with the file's extension. The document icon draws with the caller's Paint and
 * writes its measured text bounds into the caller's Rect. Both objects are therefore changed by
 * every draw.
 */
package cz.dorvezo.softphone.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.libsoftphone.filestorage.FileUtil

object MediaUtils {
    /** The MIME type the content resolver gives for [uri], else the one its extension stands for. */
    @JvmStatic
    fun getMimeType(uri: Uri): String? =
        AndroidUtil.getContext().contentResolver.getType(uri) ?: FileUtil.getMimeType(uri)

    /** A plain placeholder shown while media loads; a lighter one for images. */
    @JvmStatic
    fun getMediaPlaceHolder(isImage: Boolean): Drawable = ColorDrawable(if (isImage) Color.LTGRAY else Color.DKGRAY)

    /**
     * A document icon: an outlined page of stroke [strokeWidth] with the file's extension, drawn
     * with [paint], whose text bounds go to [textBounds].
     */
    @JvmStatic
    fun getDocumentPlaceholder(uri: Uri, paint: Paint, textBounds: Rect, strokeWidth: Int): Drawable =
        DocumentDrawable(FileUtil.getFileNameFromUri(AndroidUtil.getContext(), uri)?.substringAfterLast('.', "")?.uppercase().orEmpty(), paint, textBounds, strokeWidth)

    /**
     * The label is the uppercased text after the last dot: "report.pdf" gives PDF and "a.tar.gz"
     * gives GZ. A name without a dot, or no name at all, gives an empty label.
     */
    private class DocumentDrawable(private val label: String, private val paint: Paint, private val textBounds: Rect, private val strokeWidth: Int) : Drawable() {
        override fun draw(canvas: Canvas) {
            // Colour, style and stroke width are set on every draw, because the paint is shared
            // and the fill step below changes its style.
            paint.color = Color.GRAY
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            canvas.drawRect(bounds, paint)
            paint.style = Paint.Style.FILL
            // Text height is a quarter of the bounds' height; for example, 24 px text at the 96 px
            // intrinsic size.
            paint.textSize = bounds.height() / 4f
            paint.getTextBounds(label, 0, label.length, textBounds)
            // getTextBounds measures from the baseline origin, so subtracting its centre from the
            // bounds' centre puts the label's middle on the drawable's middle.
            canvas.drawText(label, bounds.exactCenterX() - textBounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint)
        }

        // A fixed 96 px square, whatever the screen density.
        override fun getIntrinsicWidth() = SIZE

        override fun getIntrinsicHeight() = SIZE

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    private const val SIZE = 96
}
