/*
 * Draws a filled circle in one of five colours, chosen from the party's URI or else its name. The
 * uppercased first letter of the name is centred on it in white.
 */
package cz.dorvezo.softphone.graphics.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/**
 * The default avatar of a party with no photo: a circle coloured from its URI with the first
 * letter of its name.
 */
class AvatarDrawable private constructor(private val letter: String, color: Int) : Drawable() {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        // The circle fills the shorter side. Text size equals the radius, so the letter scales
        // with the bounds.
        val radius = minOf(bounds.width(), bounds.height()) / 2f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint)
        textPaint.textSize = radius
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyph is centred vertically. For example, ascent -30 and descent 8 put the baseline
        // at centreY + 11.
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(letter, bounds.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val COLORS = intArrayOf(0xFF3949AB.toInt(), 0xFF43A047.toInt(), 0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFF8E24AA.toInt())

        @JvmStatic
        fun getDefaultImage(name: String?, uri: String?): AvatarDrawable {
            val letter = name?.trim()?.firstOrNull()?.uppercase() ?: ""
            // floorMod keeps the index in 0..4 even for a negative hash. A null URI together with
            // a null name hashes to 0 and takes the first colour.
            return AvatarDrawable(letter, COLORS[Math.floorMod((uri ?: name).hashCode(), COLORS.size)])
        }

        @JvmStatic
        fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap = drawable.toBitmap(width, height)
    }
}
