/*
 * Serializable route for the about form; only the label is stored and serialized.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "about")
@Serializable
data class About(override val label: String = "@about") : Form {
    override val data: Form.FormData
        get() = Form.FormData.Name("about")
}
