package cz.dorvezo.android.reactive.softphone.screen.dialog.player.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes

/** Stand-in: the call recording player is not written yet; shows the call log entry only. */
@Composable
fun CallRecordingPlayerRoute(route: ReactiveRoutes.CallRecordingPlayerDialog) {
    Text(route.callLogEntryId.toString())
}
