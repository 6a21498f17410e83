/*
 * Opens routes for a result and suspends the caller until that result arrives, while letting the
 * activity that hosts the result registry be swapped. navigateForResult records each request,
 * registers it with the attached NavigationResultRegistry if there is one, and awaits a
 * CompletableDeferred that the callback completes. attach and detach move every pending request
 * between registries, so each new activity must attach and each ending one must detach.
 */
package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.routing.NavigationResultRegistry.RequestId
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResultNavigatorImpl @Inject constructor() : ResultNavigator {
    /**
     * Identifies the activity whose registry is attached; detach calls from any other activity are
     * ignored.
     */
    private var attachedActivityId: Int? = null
    private var navigationResultRegistry: NavigationResultRegistry? = null
    private val nextLocalRequestId = AtomicInteger(1)
    /**
     * Keeps pending requests in insertion order, so re-registration and deferred launches replay
     * in the order the requests were made.
     */
    private val runningRequests = linkedMapOf<RequestId, RunningRequest>()

    internal fun attachNavigationResultRegistry(
        activityId: Int,
        registry: NavigationResultRegistry
    ) {
        // Attaching the same activity twice fails, while a different activity replaces the current
        // one.
        check(attachedActivityId != activityId) { "NavigationResultRegistry already attached" }

        attachedActivityId = activityId
        navigationResultRegistry?.run {
            for (request in runningRequests) {
                unregisterUnsafe(request.key)
            }
        }
        navigationResultRegistry = registry

        // Re-register pending requests with the new registry and launch those not launched yet
        for (request in runningRequests) {
            val launcher = registry.registerUnsafe(
                requestId = request.key,
                contract = request.value.contract,
                callback = request.value.callback
            )

            // Requests made while no registry was attached are launched here, and only once.
            if (!request.value.launched) {
                launcher.launch(request.value.route)
                request.value.launched = true
            }
        }
    }

    internal fun detachNavigationResultRegistry(activityId: Int) {
        if (attachedActivityId != activityId) return

        navigationResultRegistry?.run {
            for (request in runningRequests) {
                unregisterUnsafe(request.key)
            }
        }

        attachedActivityId = null
        navigationResultRegistry = null
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <Route : Routes, Result : Any> navigateForResult(
        contract: NavigationResultContract<Route, Result>,
        route: Route
    ): NavigationResult<Result> {
        // Indices start at 1 and rise by one per call, giving IDs such as (-1, 1) and then (-1,
        // 2).
        val requestId = RequestId(GLOBAL_LAUNCH_ID, requestIndex = nextLocalRequestId.getAndIncrement())
        val completable = CompletableDeferred<NavigationResult<Any>>()
        // Erases the generic types so every request fits in one map; the result is cast back after
        // await.
        contract as NavigationResultContract<Routes, Any>
        val callback = NavigationResultCallback<Any> { result -> completable.complete(result) }
        val runningRequest = RunningRequest(
            launched = false,
            contract = contract,
            route = route,
            callback = callback
        )
        runningRequests[requestId] = runningRequest

        // With no registry attached, the request stays unlaunched until the next attach.
        navigationResultRegistry?.run {
            registerUnsafe(requestId, contract, runningRequest.callback).launch(route)
            runningRequest.launched = true
        }

        return try {
            completable.await() as NavigationResult<Result>
        } finally {
            navigationResultRegistry?.unregisterUnsafe(requestId)
            runningRequests.remove(requestId)
        }
    }

    companion object {
        private const val GLOBAL_LAUNCH_ID = -1
    }

    private data class RunningRequest(
        var launched: Boolean,
        val contract: NavigationResultContract<Routes, Any>,
        val route: Routes,
        val callback: NavigationResultCallback<Any>
    )
}
