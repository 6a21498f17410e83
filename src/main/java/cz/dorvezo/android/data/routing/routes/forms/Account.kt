/*
 * Account form route. Its optional info names an account by id, and its form data name equals its
 * routeName, account.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

@Serializable
@Form.FormRoute(routeName = "account")
data class Account(
    override val label: String = "",
    val accountInfo: Info? = null,
) : Form {
    override val data: Form.FormData get() = Form.FormData.Name("account")

    @Serializable
    sealed interface Info {
        @Serializable
        data class AccountId(val accountId: String) : Info
    }
}
