/*
 * Starts collecting the call's available audio endpoints in a new coroutine on the call control
 * scope. It returns that coroutine's Job so the caller can cancel the collection.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.MutableStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AvailableEndpointsStreamLauncher(
    private val scope: CallControlScope,
    private val stream: MutableStream<CallControlInput>,
) {
    operator fun invoke(): Job {
        return scope.launch {
            AvailableEndpointsStreamCollector(scope, stream).collectAvailableEndpoints()
        }
    }
}
