/*
 * Sealed registration routes with a single member, the username and password login.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
sealed interface RegistrationRoutes : Routes {
    @Serializable
    class UsernamePasswordLogin : RegistrationRoutes
}
