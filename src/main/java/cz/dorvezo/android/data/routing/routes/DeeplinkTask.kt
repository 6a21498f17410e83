package cz.dorvezo.android.data.routing.routes

import android.net.Uri

/**
 * A task to handle an Android [Uri] via the router
 */
data class DeeplinkTask(override val data: Uri) : AndroidTask
