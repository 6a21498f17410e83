package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator

/** Stand-in: collecting the log file is not written yet; shows its loading sheet until dismissed. */
@Composable
fun ShareLogFileDialog() {
    val navigator = LocalAppNavigator.current
    LogsLoadingBottomSheet(rememberModalBottomSheetState(), onDismissRequest = { navigator.popBackStack() })
}
