/*
 * Dialog route for a call recording: it builds the player view model for route.callLogEntryId and
 * hands the model's state and handlers to AudioPlaybackControls.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.player.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.reactive.softphone.compose.widgets.playback.AudioPlaybackControls
import cz.dorvezo.android.reactive.softphone.screen.dialog.player.viewmodel.CallRecordingPlayerViewModel

/** The player of the call log entry's recording. */
@Composable
fun CallRecordingPlayerRoute(route: ReactiveRoutes.CallRecordingPlayerDialog) {
    // The assisted factory passes the entry id to the view model.
    val viewModel = hiltViewModel<CallRecordingPlayerViewModel, CallRecordingPlayerViewModel.Factory> { factory ->
        factory.create(route.callLogEntryId)
    }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // currentPosition is a lambda, so the controls read the latest position each time they call
    // it. The three handlers map one-to-one to view model methods.
    AudioPlaybackControls(
        currentPosition = { state.position },
        playback = state.playback,
        info = state.info,
        modifier = Modifier.padding(16.dp),
        onTogglePlayback = viewModel::onTogglePlayback,
        onRestart = viewModel::onRestart,
        onSetPosition = viewModel::onSetPosition,
    )
}
