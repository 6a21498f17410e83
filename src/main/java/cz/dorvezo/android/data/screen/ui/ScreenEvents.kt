package cz.dorvezo.android.data.screen.ui

/**
 * What a hosted screen tells its host.
 */
interface ScreenEvents {
    fun onHasEnabledBackPressCallbacksChanged(hasEnabledCallbacks: Boolean)

    fun finishScreen()

    fun <Result> finishScreenWithResult(result: Result?)

    fun shouldShowRequestPermissionRationale(permission: String): Boolean

    fun isChangingConfigurations(): Boolean

    fun isRecreatingForNewRoute(): Boolean
}
