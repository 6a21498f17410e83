/*
 * Material AlertDialog wrappers. The second overload only renames its arguments and forwards to
 * the first, putting the primary button in the confirm slot and the secondary one in the dismiss
 * slot.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A dialog button: its text and what it does. */
data class AcroInfoButtonData(
    val text: String,
    val onClick: () -> Unit,
)

/** Alert dialog with a positive button and an optional neutral one. */
@Composable
fun AcroAlertDialog(
    title: String,
    buttonPositive: AcroInfoButtonData,
    message: String,
    buttonNeutral: AcroInfoButtonData? = null,
    onDismiss: () -> Unit,
) {
    /**
     * With no neutral button the dismiss slot is null and no second button is drawn. Pressing a
     * button only calls its onClick, so that lambda must close the dialog if it should close.
     */
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DialogButton(buttonPositive) },
        dismissButton = buttonNeutral?.let { { DialogButton(it) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/** Alert dialog with a [primaryButton] and a [secondaryButton]. */
@Composable
fun AcroAlertDialog(
    title: String,
    description: String,
    secondaryButton: AcroInfoButtonData,
    primaryButton: AcroInfoButtonData,
    onDismissRequest: () -> Unit,
) {
    AcroAlertDialog(
        title = title,
        buttonPositive = primaryButton,
        message = description,
        buttonNeutral = secondaryButton,
        onDismiss = onDismissRequest,
    )
}

@Composable
private fun DialogButton(data: AcroInfoButtonData) {
    TextButton(onClick = data.onClick) { Text(data.text) }
}
