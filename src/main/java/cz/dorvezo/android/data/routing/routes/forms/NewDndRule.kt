/*
 * NewDndRule form route whose form data name and routeName are both newDndRule.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Serializable
@Form.FormRoute(routeName = "newDndRule")
data class NewDndRule(override val label: String = "") : Form {
    override val data: Form.FormData get() = Form.FormData.Name("newDndRule")
}
