package cz.dorvezo.android.data.screen.routing

/**
 * Lets a destination launched for result pop itself with a result or a cancel.
 */
interface NavigationResultDelivery<Result> {
    fun popBackStackWithResult(result: Result)

    fun popBackStackWithCancel()
}
