/*
 * Route form for logging out that stores only its label and takes its task from a Reset of kind
 * Logout.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Form.FormRoute(routeName = "logout")
data class Logout(override val label: String = "@reset_activity_title_lbl"): Form {
    @Transient
    private val delegate = Reset(label, Reset.ResetKind.Logout)

    override val data: Form.FormData get() = Form.FormData.Name("logout")
    override val task get() = delegate.task
}
