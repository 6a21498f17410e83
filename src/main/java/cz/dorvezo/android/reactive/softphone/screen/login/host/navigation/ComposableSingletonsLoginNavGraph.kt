/*
 * Maps each login route type to the composable that draws it, as lambdas a navigation graph can
 * register per destination. Each lambda receives its typed route entry; the pass-code screen and
 * the three error dialogs pass it on, while the other screens ignore it.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.navigation

import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.reactive.softphone.screen.login.host.composable.LoginErrorDialog
import cz.dorvezo.android.reactive.softphone.screen.login.host.composable.LoginHostRoute
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.UsernamePasswordLoginRoute
import cz.dorvezo.android.reactive.softphone.screen.login.phone.composable.PassCodeLoginRoute
import cz.dorvezo.android.reactive.softphone.screen.login.phone.composable.PhoneLoginRoute
import cz.dorvezo.android.reactive.softphone.screen.login.web.composable.WebLoginRoute

/**
 * Because this is an object, each lambda is built once and the same instance is reused on every
 * use.
 */
internal object ComposableSingletonsLoginNavGraph {
    val hostScreen: @Composable (ReactiveRoutes.Login.Host) -> Unit = { entry ->
        LoginHostRoute()
    }



    val usernamePasswordScreen: @Composable (ReactiveRoutes.Login.UsernamePassword) -> Unit = { entry ->
        UsernamePasswordLoginRoute()
    }



    /**
     * Unlike the other screens, the PassCode entry itself reaches PassCodeLoginRoute.
     */
    val passCodeScreen: @Composable (ReactiveRoutes.Login.PassCode) -> Unit = { entry ->
        PassCodeLoginRoute(entry)
    }



    val phoneScreen: @Composable (ReactiveRoutes.Login.Phone) -> Unit = { entry ->
        PhoneLoginRoute()
    }



    val webScreen: @Composable (ReactiveRoutes.Login.Web) -> Unit = { entry ->
        WebLoginRoute()
    }



    /**
     * Generic, Network and CertificateError all call LoginErrorDialog, so each dialog differs only
     * through the entry it passes.
     */
    val genericErrorDialog: @Composable (ReactiveRoutes.Login.ErrorDialog.Generic) -> Unit = { entry ->
        LoginErrorDialog(entry)
    }



    val networkErrorDialog: @Composable (ReactiveRoutes.Login.ErrorDialog.Network) -> Unit = { entry ->
        LoginErrorDialog(entry)
    }



    val certificateErrorDialog: @Composable (ReactiveRoutes.Login.ErrorDialog.CertificateError) -> Unit = { entry ->
        LoginErrorDialog(entry)
    }


}
