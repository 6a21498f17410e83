/*
 * Builds a log file from the recent log lines as soon as the view model is created, then offers to
 * upload it. The state moves from no file, to a file Uri, to Loading once onReportLog runs, and to
 * Success with a message when the upload returns.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import cz.dorvezo.ali.logging.LogSinkFactory
import cz.dorvezo.android.reactive.softphone.repository.LogUploadRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.data.TranslationRequest
import cz.dorvezo.libsoftphone.filestorage.FileStorage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Sharing or uploading the log file, written from the app's recent log when the dialog opens. */
@HiltViewModel
class ShareLogFileViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val logUploadRepository: LogUploadRepository,
) : BaseViewModel(), UiStateOwner<ShareLogFileViewModel.UiState> {
    /** The log file once it is ready ([logFile]) and the state of its upload, if one was started. */
    data class UiState(
        val logFile: Uri? = null,
        val uploadUiState: UploadUiState? = null,
    ) {
        sealed interface UploadUiState {
            data object Loading : UploadUiState
            data class Success(val message: TranslationRequest) : UploadUiState
        }
    }

    private val state = mutableUiState(UiState())
    override val uiState: StateFlow<UiState> = state.asUiState()

    /**
     * This runs synchronously in init, so uiState already holds the Uri when anything first reads
     * it.
     */
    init {
        val storage = FileStorage(context)
        val file = storage.createCacheFile("logs", "app.log")
        // The recent lines are joined by "\n", with no newline after the last one.
        file.writeText(LogSinkFactory.getRecentLines().joinToString("\n"))
        state.update { copy(logFile = storage.getUri(file)) }
    }

    /** Uploads the log file; the upload ends with its message, whether it went through or not. */
    fun onReportLog() {
        // Without a log file the call does nothing and the state stays as it was.
        val logFile = uiState.value.logFile ?: return
        // Loading is set before launching, so the UI switches to the upload view at once; each
        // call starts a separate upload.
        state.update { copy(uploadUiState = UiState.UploadUiState.Loading) }
        viewModelScope.launch {
            // upload returns its result as a Boolean. Either way the message is raw text, not a
            // translation key.
            val message = if (logUploadRepository.upload(logFile)) "Log uploaded successfully" else "Log upload error"
            state.update { copy(uploadUiState = UiState.UploadUiState.Success(TranslationRequest.raw(message))) }
        }
    }
}
