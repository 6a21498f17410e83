/*
 * Draws the setup wizard: every step is listed, with a check mark once it is done, and a button
 * asks for the permission of the first pending step. A permission answer marks that step complete
 * in WizardViewModel, and the new state moves the button on to the next pending step until none
 * are left.
 */
package cz.dorvezo.android.reactive.softphone.screen.wizard.host.composable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.reactive.softphone.repository.WizardRepository
import cz.dorvezo.android.reactive.softphone.screen.wizard.host.data.WizardItem
import cz.dorvezo.android.reactive.softphone.screen.wizard.host.viewmodel.WizardViewModel

/** The wizard: its steps, the first pending one asking for its permission. */
@Composable
fun WizardScreenRoute() {
    val viewModel = hiltViewModel<WizardViewModel>()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Null once every step is done, which hides the button and makes a late result do nothing.
    val current = state.pendingSetupSteps.firstOrNull()
    // Whatever the user answers, the step has been gone through.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The launcher calls the callback of the latest composition, so current is the first step
        // still pending when the result arrives.
        current?.let(viewModel::onStepSetupComplete)
    }
    Column(Modifier.padding(16.dp)) {
        state.setupSteps.forEach { item ->
            Text(if (item in state.pendingSetupSteps) item.title else "${item.title} ✓")
        }
        current?.let { item ->
            Button(onClick = { permissionLauncher.launch(item.permission()) }) { Text(item.title) }
        }
    }
}

/**
 * Maps the item to its step class and takes the permission step of that class; first throws if
 * none matches, so every item needs a matching permission step.
 */
private fun WizardItem.permission() =
    WizardRepository.WizardStep.permissions.first { it::class == WizardItem.from(this) }.permission
