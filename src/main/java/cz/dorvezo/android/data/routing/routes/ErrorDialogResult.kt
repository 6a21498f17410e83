/*
 * Serializable outcomes an error dialog can return: share the logs or trust the domain.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
enum class ErrorDialogResult {
    SHARE_LOGS,
    TRUST_DOMAIN,
}
