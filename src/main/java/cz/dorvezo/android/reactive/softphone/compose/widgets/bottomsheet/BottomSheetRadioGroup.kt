/*
 * Shows a modal bottom sheet of radio rows below a caller-supplied header, each row titled by a
 * translated request. The sheet keeps no selection of its own: it marks the isDefault items and
 * reports taps. The caller decides what changes, and dismissal goes through onDismiss.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.AcroRadioButton
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** One choice of a [BottomSheetRadioGroup]; the [isDefault] one is shown selected. */
data class BottomSheetRadioItem(
    val id: String,
    val title: TranslationRequest,
    val isDefault: Boolean,
)

/** Bottom sheet with [header] over a list of radio choices; choosing one reports it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetRadioGroup(
    items: List<BottomSheetRadioItem>,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    sheetState: SheetState,
    onItemSelected: (BottomSheetRadioItem) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier, sheetState = sheetState) {
        header()
        items.forEach { item ->
            Row(
                Modifier.fillMaxWidth().clickable { onItemSelected(item) }.padding(horizontal = 24.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AcroRadioButton(selected = item.isDefault, onClick = { onItemSelected(item) })
                // Each title is translated through the theme's translation storage and remembered
                // until the request or the storage changes.
                Text(item.title.rememberStringTranslationRequestExt())
            }
        }
    }
}
