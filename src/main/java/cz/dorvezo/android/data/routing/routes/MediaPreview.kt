/*
 * Route that previews one MessagePreview content, either text or media.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class MediaPreview(val content: MessagePreview.Content) : Routes
