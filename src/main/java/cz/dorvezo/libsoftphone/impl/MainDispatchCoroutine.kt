package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [InvocationBlock] on the main dispatcher and returns its result.
 */
internal class MainDispatchCoroutine(
  private val invoker: MainThreadInvoker,
  private val invocation: Invocation,
) {
  /**
   * Suspends the caller until the block finishes on the main dispatcher, then returns its result
   * unchanged.
   */
  suspend operator fun invoke(): Any? = withContext(Dispatchers.Main, InvocationBlock(invoker, invocation))
}
