/*
 * Runs the log dialog in two steps, held in the local chosen state: first a picker of two options,
 * then ShareLogFileContent for the option picked. Picking Report log starts the upload at once.
 * Picking Share waits for the share button, whose click runs that option's share lambda.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import android.content.Intent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.data.LogHandleOption
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel.ShareLogFileViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest

/**
 * Offers reporting (uploading) or sharing the app's log file, then shows the upload or the file to
 * share; closing or dismissing leaves the dialog.
 */
@Composable
fun ShareLogFileDialog(model: ShareLogFileViewModel = hiltViewModel()) {
    val navigator = LocalAppNavigator.current
    val context = LocalContext.current
    val state by model.uiState.collectAsStateWithLifecycle()
    // Plain remember keeps the choice across recompositions only; while it is null, the picker is
    // shown.
    var chosen by remember { mutableStateOf<LogHandleOption?>(null) }
    // The options are rebuilt when context changes, so the share lambda always starts activities
    // from the current context.
    val options = remember(context) {
        listOf(
            LogHandleOption.ReportLog(TranslationRequest.raw("Report log"), ImageDescriptor(R.drawable.ic_cloud_upload)),
            LogHandleOption.ShareLog(TranslationRequest.raw("Share"), ImageDescriptor(R.drawable.ic_share)) { logFile ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, logFile)
                // Sends the log Uri as EXTRA_STREAM with type text/plain through a system chooser
                // that has no title.
                context.startActivity(Intent.createChooser(send, null))
            },
        )
    }
    when (val option = chosen) {
        // chosen is set before onReportLog runs. With ReportLog picked, onShareClick finds no
        // ShareLog and does nothing.
        null -> LogsHandlePickerBottomSheet(rememberModalBottomSheetState(), options, onSelect = { selected ->
            chosen = selected
            if (selected is LogHandleOption.ReportLog) model.onReportLog()
        }, onDismissRequest = { navigator.popBackStack() })
        else -> ShareLogFileContent(
            state,
            onUploadDismissClick = { navigator.popBackStack() },
            onCloseClick = { navigator.popBackStack() },
            onShareClick = { logFile -> (option as? LogHandleOption.ShareLog)?.share?.invoke(logFile) },
        )
    }
}
