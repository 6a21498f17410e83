/*
 * Bottom sheets and content for the log dialog: a loading view, a picker of log handling options,
 * an upload view, and ShareLogFileContent, which chooses among them from the view model's UiState.
 * None of them keeps state. Every user action leaves through a callback, and texts come from
 * translation keys or TranslationRequest values.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.data.LogHandleOption
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel.ShareLogFileViewModel

/** Progress while the log file is being collected. */
@Composable
fun LogsLoadingContent() {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(rememberString(TextKey.sip_log_loading_title), style = MaterialTheme.typography.titleLarge)
        CircularProgressIndicator(Modifier.padding(16.dp))
        Text(rememberString(TextKey.sip_log_loading))
    }
}

@Composable
fun LogsLoadingBottomSheet(state: SheetState, onDismissRequest: () -> Unit) {
    // Wraps LogsLoadingContent in a modal sheet driven by the caller's SheetState.
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = state) { LogsLoadingContent() }
}

/** The ways to hand the log file on; choosing one reports it. */
@Composable
fun LogsHandlePickerBottomSheet(state: SheetState, options: List<LogHandleOption>, onSelect: (LogHandleOption) -> Unit, onDismissRequest: () -> Unit = {}) {
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = state) {
        // Draws one row per option, in list order. The whole padded row is clickable and passes
        // that option to onSelect.
        options.forEach { option ->
            Row(Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The content description is null, so accessibility services skip the icon and
                // read the title text next to it.
                AsyncImage(option.renderAsset.rememberImageRequestFromDescriptorExt(), null, Modifier.size(24.dp))
                Text(option.title.rememberStringTranslationRequestExt(), Modifier.padding(start = 16.dp))
            }
        }
    }
}

/** The upload in progress; it can be dismissed (it goes on) or cancelled. */
@Composable
fun LogUploading(onDismiss: () -> Unit, onCancel: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        // ShareLogFileDialog wires both onDismiss and onCancel to popping the back stack.
        Row {
            TextButton(onDismiss) { Text(rememberString(TextKey.share_logs)) }
            TextButton(onCancel) { Text(rememberString(TextKey.cancel)) }
        }
    }
}

/** The upload's state or, without one, the ready log file to share. */
@Composable
fun ShareLogFileContent(
    state: ShareLogFileViewModel.UiState,
    onUploadDismissClick: () -> Unit,
    onCloseClick: () -> Unit,
    onShareClick: (Uri) -> Unit,
) {
    // Upload state takes priority over the log file: once an upload starts, the share button is no
    // longer shown.
    when (val upload = state.uploadUiState) {
        ShareLogFileViewModel.UiState.UploadUiState.Loading -> LogUploading(onUploadDismissClick, onCloseClick)
        is ShareLogFileViewModel.UiState.UploadUiState.Success -> Column(Modifier.fillMaxWidth().padding(24.dp)) {
            // Success carries the upload's final message, which ShareLogFileViewModel also sets
            // when the upload fails.
            Text(upload.message.rememberStringTranslationRequestExt())
            TextButton(onUploadDismissClick) { Text(rememberString(TextKey.cancel)) }
        }
        null -> Column(Modifier.fillMaxWidth().padding(24.dp)) {
            val logFile = state.logFile
            // A null logFile shows the loading view in place of the share button, and Cancel is
            // shown in both cases.
            if (logFile == null) LogsLoadingContent() else TextButton({ onShareClick(logFile) }) { Text(rememberString(TextKey.share_logs)) }
            TextButton(onCloseClick) { Text(rememberString(TextKey.cancel)) }
        }
    }
}
