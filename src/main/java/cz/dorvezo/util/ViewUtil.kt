/*
 * Recolours an AlertDialog's buttons with the theme accent each time the dialog is shown.
 */
package cz.dorvezo.util

import android.content.DialogInterface
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog

object ViewUtil {
    /** When [dialog] is shown, its buttons take the accent colour of the dialog's theme. */
    @JvmStatic
    fun setDialogShowListener(dialog: AlertDialog) {
        // Replaces any show listener set earlier, since a Dialog keeps only one.
        dialog.setOnShowListener {
            val accent = TypedValue()
            // With resolveRefs true, data holds the colour itself; a theme without colorAccent
            // keeps the default button colours.
            if (!dialog.context.theme.resolveAttribute(android.R.attr.colorAccent, accent, true)) return@setOnShowListener
            for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
                dialog.getButton(which)?.setTextColor(accent.data)
            }
        }
    }
}
