/*
 * Serializable route object with no arguments, for the exit dialog.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data object ExitDialog : Routes
