/*
 * Writes one error log line, tagged FinalizerPointerPool, for each native pointer a finalizer
 * reports, printing the pointer in hexadecimal.
 */
package cz.dorvezo.ali

/**
 * Reports native pointers whose Kotlin owners were garbage-collected without releasing them.
 */
object FinalizerPointerPool {
  private val log = Log("FinalizerPointerPool")

  /** Called from a finalizer: logs the pointer as leaked. */
  @JvmStatic
  fun reportLeakedPointerFromFinalizer(nativePtr: Long) {
    log.error("Native pointer 0x%x leaked", nativePtr)
  }
}
