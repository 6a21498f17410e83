package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.ReleaseResult
import cz.dorvezo.libsoftphone.internal.process.PrivilegedContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Releases a lease: stops its privileged context on the main dispatcher.
 */
internal class MainDispatchCoroutine(
  private val invoker: PrivilegedAcquirer,
  private val invocation: PrivilegedContext,
) : suspend () -> ReleaseResult {
  /**
   * Suspends the caller until the context is stopped on the main dispatcher; a failure to stop is
   * returned, not thrown.
   */
  override suspend operator fun invoke(): ReleaseResult = withContext(Dispatchers.Main) {
    try {
      invoker.manager.stop(invocation)
      ReleaseResult.Success
    } catch (e: Exception) {
      ReleaseResult.Failure(e)
    }
  }
}
