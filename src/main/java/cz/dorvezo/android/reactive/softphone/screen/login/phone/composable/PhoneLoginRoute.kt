package cz.dorvezo.android.reactive.softphone.screen.login.phone.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes

/** Stand-in: the phone login screen is not written yet; shows its name only. */
@Composable
fun PhoneLoginRoute() {
    Text("Phone")
}

/** Stand-in: the pass code screen is not written yet; shows the number the code went to. */
@Composable
fun PassCodeLoginRoute(route: ReactiveRoutes.Login.PassCode) {
    Text(route.phoneNumber.toString())
}
