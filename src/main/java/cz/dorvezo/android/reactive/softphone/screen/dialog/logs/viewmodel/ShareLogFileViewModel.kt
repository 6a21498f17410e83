package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel

import android.net.Uri
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** Sharing or uploading the log file. */
class ShareLogFileViewModel {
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
}
