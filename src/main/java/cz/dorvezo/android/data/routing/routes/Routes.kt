package cz.dorvezo.android.data.routing.routes

sealed interface Routes {
    /**
     * Every route opens in the main application task unless overridden.
     */
    fun getTask(): AndroidTask = ApplicationTask.Main
}
