/*
 * Defines the serializable "restoreConfiguration" form route with a label and an optional backup
 * URI string.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "restoreConfiguration")
@Serializable
data class RestoreConfiguration(
    override val label: String = "@restore_configuration",
    val backupUri: String? = null
) : Form {
    /**
     * A title alone leaves backupUri null.
     */
    constructor(title: String) : this(title, null)

    override val data: Form.FormData
        get() = Form.FormData.Name("restoreConfiguration")
}
