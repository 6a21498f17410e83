/*
 * Serializable account list form route; data has no backing field, so only the label gets
 * serialized.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "accountlist")
@Serializable
data class AccountList(override val label: String = "@accounts") : Form {
    override val data: Form.FormData
        get() = Form.FormData.Name("accountlist")
}
