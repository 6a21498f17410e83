// Stand-in for the engine's incoming-calls settings (the native engine can't be had): incoming
// calls are on, as by default, and with no accounts none keeps the device awake.
package cz.dorvezo.libsoftphone.key

object IncomingCallsMode {
    @JvmStatic
    fun isIncomingCallsEnabled(): Boolean = true

    @JvmStatic
    fun isAnyAccountKeepAwake(): Boolean = false
}
