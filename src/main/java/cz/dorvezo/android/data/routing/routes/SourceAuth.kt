/*
 * Serializable routes for source sign-in: Google and Office365 each carry a URL and an alert flag,
 * and run in the main task.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * Because this is sealed, a when over it must cover both providers.
 */
@Serializable
sealed interface SourceAuth : Routes {
    val url: String
    val showAlert: Boolean

    @Serializable
    data class Google(override val url: String, override val showAlert: Boolean) : SourceAuth

    @Serializable
    data class Office365(override val url: String, override val showAlert: Boolean) : SourceAuth
}
