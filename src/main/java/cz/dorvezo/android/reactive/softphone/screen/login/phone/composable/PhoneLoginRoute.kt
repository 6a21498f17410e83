/*
 * Holds the phone login routes: a plain label for the phone entry, and the screen where the code
 * sent to a number is typed and confirmed. PassCodeLoginRoute gets a PhoneCodeConfirmViewModel
 * built for the route's phone number. It shows that number and sends typing and the confirm tap to
 * the view model.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.phone.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.RoundCornersFilledButton
import cz.dorvezo.android.reactive.softphone.compose.widgets.input.AcroTextInput
import cz.dorvezo.android.reactive.softphone.screen.login.di.loginViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel.PhoneCodeConfirmViewModel

/** Stand-in: the phone login screen is not written yet; shows its name only. */
@Composable
fun PhoneLoginRoute() {
    Text("Phone")
}

/** The code entry for the code sent to the route's number; a wrong code is flagged, the entry waits while it is confirmed. */
@Composable
fun PassCodeLoginRoute(
    route: ReactiveRoutes.Login.PassCode,
    model: PhoneCodeConfirmViewModel = loginViewModel { phoneCodeConfirm().create(route.phoneNumber) },
) {
    // Collected while the lifecycle allows, so the input and the button follow every state update.
    val state by model.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(route.phoneNumber.numberWithPrefix)
        // The input is locked while a confirmation runs and is marked as an error after a refused
        // code. Typing clears that mark, because onCodeChange replaces the whole state.
        AcroTextInput(state.code, model::onCodeChange, "Code", isEmpty = state.code.isEmpty(), isError = state.isWrongCode, enabled = !state.isConfirming)
        // Confirm is disabled when the code is empty or a confirmation is running. For example,
        // the code "12" with isConfirming false enables it.
        RoundCornersFilledButton(text = "Confirm", enabled = state.code.isNotEmpty() && !state.isConfirming, onClick = model::onConfirmClick)
    }
}
