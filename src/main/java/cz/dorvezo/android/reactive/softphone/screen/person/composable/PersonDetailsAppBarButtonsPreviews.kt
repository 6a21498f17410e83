/*
 * Previews the app bar action buttons from the shared full list in
 * PersonDetailsDialogPreviewUtils, once as a padded row and once as a single button.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val PersonDetailsAppBarButtonsFullPreview: @Composable () -> Unit = {
    PersonDetailsAppBarButtons(
        modifier = Modifier.padding(16.dp),
        actionButtons = PersonDetailsDialogPreviewUtils.fullActionButtons
    )
}

internal val PersonDetailsAppBarButtonPreview: @Composable () -> Unit = {
    PersonDetailsAppBarButton(
        modifier = Modifier,
        actionButton = PersonDetailsDialogPreviewUtils.fullActionButtons.random()
    )
}
