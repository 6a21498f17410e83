/*
 * Base for work that needs privileges, with callbacks for a successful start and for a failed one.
 */
package cz.dorvezo.libsoftphone.internal.process

import java.util.EnumSet

/**
 * A piece of work that needs [privileges] while it runs; [PrivilegedManager] tells it whether it
 * could start.
 */
abstract class PrivilegedContext(val privileges: EnumSet<*>) {
    abstract fun onStart()

    abstract fun onStartFailed(what: EnumSet<*>, why: Throwable)
}
