package cz.dorvezo.forms.action

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentManager
import cz.dorvezo.ali.Json
import cz.dorvezo.ali.Log
import cz.dorvezo.forms.KeyChangingItem
import cz.dorvezo.forms.widget.Widget

/**
 * An action of a form item, built from its form [dict]. It is a Context (the form's), so an action
 * can start activities itself.
 */
abstract class Action(context: Context, protected val dict: Json.Dict) : ContextWrapper(context) {

    /**
     * The form hosting this action: its fragment manager for dialogs, and where value changes go.
     */
    interface Controller {
        val fragmentManager: FragmentManager

        fun onValueChanged(key: Any, value: Any?)
    }

    lateinit var controller: Controller

    abstract fun trigger(widget: Widget)

    open fun isNavigationAction(): Boolean = false

    /**
     * Reports [value] to the controller under the action's key ([KeyChangingItem.getKey], or the
     * action itself when it has none).
     */
    protected fun notifyValueChanged(value: Any?) {
        controller.onValueChanged((this as? KeyChangingItem)?.getKey() ?: this, value)
    }

    companion object {
        @JvmStatic
        fun createLog(cls: Class<*>): Log = Log(cls)
    }
}
