/*
 * Uploads only read the Uri's path as a local file; nothing is sent.
 */
package cz.dorvezo.stubs

import android.net.Uri
import cz.dorvezo.android.reactive.softphone.repository.LogUploadRepository
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the support server the app reports its log file to, which can't be had: it keeps
 * the text of each log uploaded; a file it cannot read fails the upload.
 */
object SupportServerStandIn : LogUploadRepository {
    val uploadedLogs: MutableList<String> = CopyOnWriteArrayList()

    override suspend fun upload(logFile: Uri): Boolean =
        try {
            uploadedLogs += File(checkNotNull(logFile.path)).readText()
            true
        } catch (_: IOException) {
            false
        }
}
