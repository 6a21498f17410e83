/*
 * Holds one queued receive-stream event with its id, the deferred its handler completes, and the
 * native pointer to answer. The pointer is zeroed once answered or closed, and the finalizer
 * reports it if it is still nonzero.
 */
package cz.dorvezo.ali.jni

import cz.dorvezo.ali.FinalizerPointerPool
import kotlinx.coroutines.CompletableDeferred

data class JniStreamRequest<Event, Response>(
  val requestId: Long,
  var nativePtr: Long,
  val event: Event,
  val deferredResponse: CompletableDeferred<Response>,
) {
  protected fun finalize() {
    if (nativePtr != 0L) {
      FinalizerPointerPool.reportLeakedPointerFromFinalizer(nativePtr)
    }
  }

  override fun toString(): String =
    "Request(id=$requestId, nativePtr=$nativePtr, event=$event, completable=$deferredResponse)"
}
