/*
 * Route that opens one attachment, given as a Uri string.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class ViewAttachment(val attachmentUri: String) : Routes
