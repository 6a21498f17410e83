/*
 * Serializable backup configuration form route whose FormData name repeats the routeName given in
 * its FormRoute annotation.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "backupConfiguration")
@Serializable
data class BackupConfiguration(override val label: String = "@backup") : Form {
    override val data: Form.FormData
        get() = Form.FormData.Name("backupConfiguration")
}
