package cz.dorvezo.android.data.screen.routing

import android.os.Bundle
import androidx.core.os.BundleCompat
import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes

/**
 * Holds the callbacks of destinations launched for result. A result that arrives while its
 * callback is not registered is kept until it is.
 */
class NavigationResultRegistry(private val navigator: AppNavigator) {

    data class RequestId(val launchId: Int, val requestIndex: Int) : java.io.Serializable {
        fun putInto(extras: Bundle) = extras.putSerializable(KEY_REQUEST_ID, this)

        companion object {
            private const val KEY_REQUEST_ID = "dorvezo:navigation:request_id"

            fun fromBundle(extras: Bundle): RequestId? =
                BundleCompat.getSerializable(extras, KEY_REQUEST_ID, RequestId::class.java)
        }
    }

    private val callbacks = mutableMapOf<RequestId, NavigationResultCallback<Any?>>()
    private val pendingResults = mutableMapOf<RequestId, NavigationResult<Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun <Route : Routes, Result> registerUnsafe(
        requestId: RequestId,
        contract: NavigationResultContract<Route, Result>,
        callback: NavigationResultCallback<Result>,
    ): NavigationResultLauncher<Route> {
        callbacks[requestId] = callback as NavigationResultCallback<Any?>
        pendingResults.remove(requestId)?.let { callback.onNavigationResult(it) }
        return object : NavigationResultLauncher<Route> {
            override fun launch(route: Route) {
                val extras = Bundle().also { requestId.putInto(it) }
                navigator.navigateTo(NavigationRequest(listOf(NavigationTarget(route, extras))))
            }
        }
    }

    fun unregisterUnsafe(requestId: RequestId) {
        callbacks.remove(requestId)
    }

    fun onResult(requestId: RequestId, result: Any?) = dispatch(requestId, NavigationResult.Success(result))

    fun onCancel(requestId: RequestId) = dispatch(requestId, NavigationResult.Cancel)

    private fun dispatch(requestId: RequestId, result: NavigationResult<Any?>) {
        val callback = callbacks[requestId]
        if (callback != null) callback.onNavigationResult(result) else pendingResults[requestId] = result
    }
}
