/*
 * A TelemetryPort data class holding a StreamKind reason, whose toString prints it in the form
 * Start(reason=...).
 */
package cz.dorvezo.libsoftphone.impl

data class StartEvent(val reason: StreamKind) : TelemetryPort {
    override fun toString(): String {
        return "Start(reason=$reason)"
    }
}
