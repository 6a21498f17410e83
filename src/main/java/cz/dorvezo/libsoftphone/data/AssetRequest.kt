/*
 * Describes an image to load. The sealed interface has one case, a drawable resource id.
 */
package cz.dorvezo.libsoftphone.data

import androidx.annotation.DrawableRes

/**
 * An image to be loaded: here an app resource.
 */
sealed interface AssetRequest {
    data class Resource(@DrawableRes val resourceId: Int) : AssetRequest

    companion object {
        /**
         * Lets Java callers build a request, typed as the interface rather than the Resource
         * class.
         */
        @JvmStatic
        fun resource(@DrawableRes resourceId: Int): AssetRequest = Resource(resourceId)
    }
}
