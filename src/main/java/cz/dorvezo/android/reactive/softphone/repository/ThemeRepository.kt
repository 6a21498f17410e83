/*
 * Keeps theme colours as one LiveData per key and images as one drawable per key. Callers change
 * them inside editor blocks that updateColors and updateImages run on a fresh inner editor, which
 * writes the outer maps, and they read colours by observing getColorLiveData.
 */
package cz.dorvezo.android.reactive.softphone.repository

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.dorvezo.android.reactive.softphone.repository.data.theme.Theme
import cz.dorvezo.commons.ColorHexFormat
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The theme's colours and images. Updates go to the observers of each key, on the main thread.
 */
@Singleton
class ThemeRepository @Inject constructor() {

    private val colors = HashMap<Theme.Colors, MutableLiveData<Int>>()
    private val images = HashMap<Theme.Images, Drawable>()

    /**
     * Asking for a key that has not been set stores an empty LiveData. A later hex call for that
     * key sets this same instance, so observers that subscribed early still get the colour.
     */
    fun getColorLiveData(key: Theme.Colors): LiveData<Int> = colors.getOrPut(key) { MutableLiveData() }

    fun updateColors(block: ColorsEditor.() -> Unit) = ColorsEditor().block()

    fun updateImages(block: ImagesEditor.() -> Unit) = ImagesEditor().block()

    inner class ColorsEditor {
        /** Sets [key] to the colour [value], whose digits [format] lays out. */
        fun hex(key: Theme.Colors, value: String, format: ColorHexFormat) {
            // Setting LiveData.value must happen on the main thread, so updateColors blocks have
            // to run there.
            colors.getOrPut(key) { MutableLiveData() }.value = format.parse(value)
        }
    }

    inner class ImagesEditor {
        fun resourcesDrawable(key: Theme.Images, context: Context, @DrawableRes id: Int) {
            // When getDrawable yields null, the image stored for key stays as it was.
            ContextCompat.getDrawable(context, id)?.let { images[key] = it }
        }
    }
}
