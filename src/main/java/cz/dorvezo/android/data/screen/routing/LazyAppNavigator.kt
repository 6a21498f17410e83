/*
 * Stands in for the navigator of one activity: it forwards calls while a real navigator is
 * attached and queues navigation and pops until then. attachRealNavigator replays the queued
 * actions in call order and clears the queue. detachRealNavigator unbinds only when the id matches
 * the attached one, so a stale activity cannot unbind a newer one.
 */
package cz.dorvezo.android.data.screen.routing

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LazyAppNavigator @Inject constructor() : AppNavigator {

    private var attachedActivityId: Int? = null
    private var realNavigator: AppNavigator? = null
    private val scheduledActions: MutableList<(AppNavigator) -> Unit> = mutableListOf()

    fun attachRealNavigator(activityId: Int, navigator: AppNavigator) {
        if (attachedActivityId != null) {
            // Only attaching again with the same id fails; a different id replaces the earlier
            // navigator.
            check(attachedActivityId != activityId) { "Real navigator already set" }
        }

        attachedActivityId = activityId
        realNavigator = navigator
        scheduledActions.forEach { action ->
            action(navigator)
        }
        scheduledActions.clear()
    }

    fun detachRealNavigator(activityId: Int) {
        if (attachedActivityId == activityId) {
            attachedActivityId = null
            realNavigator = null
        }
    }

    override fun navigateTo(navigationRequest: NavigationRequest) {
        // The return inside let leaves navigateTo, so a forwarded call is not also queued.
        realNavigator?.let { return it.navigateTo(navigationRequest) }

        scheduledActions += { navigator ->
            navigator.navigateTo(navigationRequest)
        }
    }

    override fun popBackStack() {
        realNavigator?.let { return it.popBackStack() }

        scheduledActions += { navigator ->
            navigator.popBackStack()
        }
    }

    override fun canPopBackStack(): Boolean {
        realNavigator?.let { return it.canPopBackStack() }
        // With nothing attached this reports false instead of queuing, because there is no stack
        // to inspect yet.
        return false
    }
}
