/*
 * Route form for music on hold with only a label and a FormData name matching its routeName.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Serializable
@Form.FormRoute(routeName = "musicOnHold")
data class MusicOnHold(override val label: String = "@lbl_music_on_hold") : Form {
    override val data: Form.FormData get() = Form.FormData.Name("musicOnHold")
}
