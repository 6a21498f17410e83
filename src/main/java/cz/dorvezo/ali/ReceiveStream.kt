/*
 * Lets a receiver handle events either by suspending in receive or through receiveIn, which runs
 * receive in a new coroutine of a scope and returns its Job.
 */
package cz.dorvezo.ali

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The receiving end of a stream: one receiver at a time answers each event with a response.
 */
interface ReceiveStream<Event, Response> : AutoCloseable {
  suspend fun receive(block: suspend (Event) -> Response)

  /** Receives in a coroutine of [scope] until the stream closes or the scope is cancelled. */
  fun receiveIn(scope: CoroutineScope, block: suspend (Event) -> Response): Job =
    scope.launch { receive(block) }

  override fun close()
}
