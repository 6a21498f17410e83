/*
 * Turns taking a Lock into an AutoCloseable, so the lock is released when a use or
 * try-with-resources block ends.
 */
package cz.dorvezo.libsoftphone.internal.util

import java.util.concurrent.locks.Lock

object LockUtil {
    /**
     * Takes [lock] now; closing the result releases it, so it can be held with `use {}`.
     */
    @JvmStatic
    fun closeableLock(lock: Lock): AutoCloseable {
        lock.lock()
        return AutoCloseable { lock.unlock() }
    }
}
