package cz.dorvezo.android.data.screen.routing

fun interface NavigationResultCallback<Result> {
    fun onNavigationResult(result: NavigationResult<Result>)
}
