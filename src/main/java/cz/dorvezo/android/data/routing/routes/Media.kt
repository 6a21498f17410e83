/*
 * Serializable route that carries a media item as a Uri string.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class Media(val mediaUri: String) : Routes
