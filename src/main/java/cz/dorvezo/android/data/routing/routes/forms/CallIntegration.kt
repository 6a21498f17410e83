/*
 * Serializable call integration form route; as a data class, two instances are equal exactly when
 * their labels match.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Form.FormRoute(routeName = "callIntegration")
@Serializable
data class CallIntegration(override val label: String = "@call_integration_title") : Form {
    override val data: Form.FormData
        get() = Form.FormData.Name("callIntegration")
}
