/*
 * Rewriting form route that defaults to the Global type with no rule XML. Its form data name
 * matches its routeName, numberRewriting.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Serializable
@Form.FormRoute(routeName = "numberRewriting")
data class NumberRewriting(
    override val label: String = "",
    override val rewritingXml: String? = null,
    override val type: Rewriting.Type = Rewriting.Type.Global,
) : Rewriting {
    override val data: Form.FormData get() = Form.FormData.Name("numberRewriting")
}
