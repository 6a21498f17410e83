/*
 * A dialog fragment holding one checkbox. show creates an instance, stores both callbacks on it
 * and shows it under TAG. The callbacks run only from the two button listeners, and the checkbox
 * is read at the moment OK is pressed.
 */
package cz.dorvezo.softphone.telecom

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cz.dorvezo.gui.softphone.R

/**
 * Asks whether calls go through the system telecom; OK hands the box's state on, Cancel does
 * nothing else.
 */
class TelecomCheckDialog : DialogFragment() {
    /**
     * Both defaults do nothing, so an instance not set up through show ignores both buttons.
     */
    private var onConfirm: (Boolean) -> Unit = {}
    private var onCancel: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A fresh checkbox is built for each dialog, so it always starts unchecked.
        val checkBox = CheckBox(requireContext()).apply { setText(R.string.telecom_check_use_system) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.telecom_check_title)
            .setView(checkBox)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(checkBox.isChecked) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .create()
    }

    companion object {
        const val TAG = "TelecomCheckDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, onConfirm: (Boolean) -> Unit, onCancel: () -> Unit) {
            TelecomCheckDialog().apply {
                this.onConfirm = onConfirm
                this.onCancel = onCancel
            }.show(fragmentManager, TAG)
        }
    }
}
