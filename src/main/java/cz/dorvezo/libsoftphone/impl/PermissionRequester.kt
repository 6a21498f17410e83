/*
 * Turns the observer's callback-based permission request into a suspending call that returns the
 * callback's result.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class PermissionRequester(
    private val observer: Observer,
    private val permission: String,
) {
    /**
     * Suspends until the callback fires; resuming twice would throw, so the callback must fire
     * exactly once.
     */
    suspend fun request(): Boolean = suspendCoroutine { continuation ->
        observer.onPermissionRequested(permission, PermissionCallback.create { continuation.resume(it) })
    }
}
