/*
 * The two options the log dialog offers, each with a title and an icon for its picker row.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.data

import android.net.Uri
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** What can be done with the log file: report it (upload) or share it through [ShareLog.share]. */
sealed interface LogHandleOption {
    val title: TranslationRequest
    val renderAsset: ImageDescriptor

    data class ReportLog(override val title: TranslationRequest, override val renderAsset: ImageDescriptor) : LogHandleOption

    /**
     * Because a ShareLog holds a lambda, two ShareLog values compare equal only when they hold the
     * same lambda instance.
     */
    data class ShareLog(
        override val title: TranslationRequest,
        override val renderAsset: ImageDescriptor,
        val share: (Uri) -> Unit,
    ) : LogHandleOption
}
