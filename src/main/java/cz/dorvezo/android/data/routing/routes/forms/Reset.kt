/*
 * Defines the serializable "reset" form route, carrying the reset kind, whether to ask questions,
 * and an optional cloud-account Bundle serialized through BundleSerializer; its form data is
 * always the name "reset".
 */
package cz.dorvezo.android.data.routing.routes.forms

import android.os.Bundle
import cz.dorvezo.commons.BundleSerializer
import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "reset")
@Serializable
data class Reset(
    override val label: String = "@reset_activity_title_lbl",
    val resetKind: ResetKind = ResetKind.Reset,
    val askQuestions: Boolean = true,
    @Serializable(with = BundleSerializer::class)
    val cloudAccount: Bundle? = null,
) : Form {
    /**
     * Takes only a label and fixes the other fields to their defaults: kind Reset, questions
     * asked, no account.
     */
    constructor(label: String = "@reset_activity_title_lbl") : this(label, ResetKind.Reset, true, null)

    enum class ResetKind {
        Reset,
        Logout,
        Either,
        SystemSettingsFullWipe,
    }

    override val data: Form.FormData
        get() = Form.FormData.Name("reset")
}
