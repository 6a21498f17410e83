/*
 * Adds a call session to the current telecom strategy and reports the outcome on the session's
 * readyGate: Unit on success, the thrown error on failure.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import java.util.concurrent.CancellationException

internal class AddCallSuspendLambda(
  private val strategyHolder: StrategyWithScope,
  private val request: StrategyAwareCallSession,
) {
  suspend fun invoke() {
    try {
      val telecomStrategy: TelecomStrategy = strategyHolder.strategy
      val resolveAttributes = with(StrategyAwareCallSession) { request.resolveAttributes() }
      val context = BlockHandlerReference(request)
      telecomStrategy.addCall(resolveAttributes, context)
      request.readyGate.complete(Unit)
    } catch (exception: CancellationException) {
      // Cancellation is rethrown rather than stored, so a cancelled coroutine stops instead of
      // marking the session as failed.
      throw exception
    } catch (exception: Throwable) {
      request.readyGate.completeExceptionally(exception)
    }
  }
}
