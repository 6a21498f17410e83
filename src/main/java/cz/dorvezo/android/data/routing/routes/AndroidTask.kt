/*
 * Sealed, so every task kind is known, and each kind must supply a data Uri.
 */
package cz.dorvezo.android.data.routing.routes

import android.net.Uri

/**
 * The Android task a route opens in: the application's own task or a task handling a [Uri].
 */
sealed interface AndroidTask {
    val data: Uri
}
