package cz.dorvezo.android.reactive.softphone.repository

import android.net.Uri

/** Reports the app's log file to support. */
interface LogUploadRepository {
    /** Uploads [logFile]; false when it could not. */
    suspend fun upload(logFile: Uri): Boolean
}
