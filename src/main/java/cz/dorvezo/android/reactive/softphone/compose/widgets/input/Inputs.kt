/*
 * Single-line text inputs built on Material 3 text fields. Each is stateless: the value comes in
 * from the caller, and every edit, clearing included, goes back out through onValueChange. Nothing
 * changes on screen unless the caller stores the new value. The filled inputs share
 * textFieldColors for their flagged tint, and SearchTextField reuses AcroTextInputClearIcon as its
 * trailing icon.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.ui.R

/** Icon button that clears an input. */
@Composable
fun AcroTextInputClearIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.ic_add), contentDescription = "Clear")
    }
}

@Composable
fun AcroOutlinedTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(hint) },
        isError = isError,
        trailingIcon = trailingIcon,
        singleLine = true,
    )
}

/**
 * Filled input: [isEmpty] shows the hint as a placeholder instead of a label, [isFlagged] tints the
 * container, [isError] marks the value as wrong and [supportingText] is shown below.
 */
@Composable
fun AcroTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier,
    isEmpty: Boolean = false,
    isFlagged: Boolean = false,
    isError: Boolean = false,
    supportingText: String? = null,
    enabled: Boolean = true,
) {
    // The one hint lambda feeds both slots below, and takeUnless/takeIf make exactly one of them
    // non-null. With isEmpty the hint is a placeholder inside the field; otherwise it is the
    // floating label. A null supportingText passes no supporting slot at all.
    val hintText: @Composable () -> Unit = { Text(hint) }
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = hintText.takeUnless { isEmpty },
        placeholder = hintText.takeIf { isEmpty },
        isError = isError,
        supportingText = supportingText?.let { { Text(it) } },
        colors = textFieldColors(isFlagged),
        singleLine = true,
    )
}

/**
 * Search field with a clear icon while it holds text; [isFlagged] tints it, [autoFocus] requests
 * focus when it is first shown.
 */
@Composable
fun SearchTextField(
    value: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    isFlagged: Boolean = false,
    autoFocus: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    // Remembered so the same requester survives recomposition and stays attached to the field
    // through its modifier.
    val focusRequester = remember { FocusRequester() }
    // The clear icon exists only while value is non-empty. It sends an empty string to the caller,
    // and once the caller stores it the icon disappears.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        placeholder = { Text(placeholder) },
        trailingIcon = if (value.isNotEmpty()) {
            { AcroTextInputClearIcon(onClick = { onValueChange("") }) }
        } else {
            null
        },
        colors = textFieldColors(isFlagged),
        singleLine = true,
    )
    if (autoFocus) {
        // The effect runs after the composition that attaches the requester, and its key never
        // changes. Focus is therefore requested once each time the field enters composition, not
        // on every recomposition.
        LaunchedEffect(focusRequester) { focusRequester.requestFocus() }
    }
}

/** A flagged field is tinted with the primary container colour. */
@Composable
private fun textFieldColors(isFlagged: Boolean) = if (isFlagged) {
    // Focused and unfocused containers get the same colour, so the tint stays while the field
    // gains or loses focus; unflagged fields use Material's defaults.
    TextFieldDefaults.colors(
        focusedContainerColor = AcroTheme.colors.primaryContainer,
        unfocusedContainerColor = AcroTheme.colors.primaryContainer,
    )
} else {
    TextFieldDefaults.colors()
}
