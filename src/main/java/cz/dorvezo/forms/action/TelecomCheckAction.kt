/*
 * Shows the telecom check dialog and maps its checked result to a telecom strategy. It persists
 * that strategy through the telecom service, then reports the serialized value for the default
 * telecom strategy preference. getKey returns that preference's name as this item's key.
 */
package cz.dorvezo.forms.action

import android.content.Context
import cz.dorvezo.ali.Json
import cz.dorvezo.forms.KeyChangingItem
import cz.dorvezo.forms.widget.Widget
import cz.dorvezo.libsoftphone.config.serialize
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.softphone.telecom.GuiTelecomService
import cz.dorvezo.softphone.telecom.TelecomCheckDialog
import cz.dorvezo.startup.Embryo

/**
 * Shows the telecom check dialog, persists the chosen telecom strategy and reports the new value
 * via [Action.notifyValueChanged].
 */
class TelecomCheckAction(context: Context, dict: Json.Dict) : Action(context, dict), KeyChangingItem {

    override fun getKey(): Any {
        return PreferenceKeys.defaultTelecomStrategy.name
    }

    override fun trigger(widget: Widget) {
        TelecomCheckDialog.show(controller.fragmentManager, { isChecked ->
            val kind = if (isChecked) {
                TelecomStrategyKind.System
            } else {
                TelecomStrategyKind.Compatibility
            }

            Embryo.getService(GuiTelecomService::class.java).telecomCompat.persistDefaultTelecomStrategy(kind)
            notifyValueChanged(
                PreferenceKeys.defaultTelecomStrategy.serialize(kind)
            )

        }, { })
    }

    override fun isNavigationAction(): Boolean {
        return true
    }
}
