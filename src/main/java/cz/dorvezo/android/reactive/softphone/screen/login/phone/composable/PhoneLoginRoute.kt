package cz.dorvezo.android.reactive.softphone.screen.login.phone.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.reactive.softphone.screen.login.di.loginViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel.PhoneCodeConfirmViewModel

/** Stand-in: the phone login screen is not written yet; shows its name only. */
@Composable
fun PhoneLoginRoute() {
    Text("Phone")
}

/** Stand-in: the pass code screen is not written yet; shows the number the code went to. */
@Composable
fun PassCodeLoginRoute(
    route: ReactiveRoutes.Login.PassCode,
    @Suppress("UNUSED_PARAMETER") model: PhoneCodeConfirmViewModel = loginViewModel { phoneCodeConfirm().create(route.phoneNumber) },
) {
    Text(route.phoneNumber.toString())
}
