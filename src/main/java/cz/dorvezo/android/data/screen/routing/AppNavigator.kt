package cz.dorvezo.android.data.screen.routing

/**
 * Navigates between the app's routes.
 */
interface AppNavigator {
    fun navigateTo(navigationRequest: NavigationRequest)

    fun popBackStack()

    fun canPopBackStack(): Boolean

    fun navigateTo(builder: NavigationRequestBuilder.() -> Unit) {
        navigateTo(NavigationRequestBuilder().apply(builder).build())
    }
}
