package cz.dorvezo.forms.action

import android.content.Context
import cz.dorvezo.ali.Json
import cz.dorvezo.forms.widget.Widget

/**
 * Opens the privacy policy url, see [defaultAddress].
 */
class DorvezoPolicyAction(context: Context, dict: Json.Dict) : PolicyLinkAction(context, dict) {
    /**
     * A null or empty defaultAddress shows the policy-unavailable toast instead of opening
     * anything.
     */
    override fun trigger(widget: Widget) {
        openUrl(defaultAddress)
    }
}
