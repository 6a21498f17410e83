package cz.dorvezo.android.data.screen.ui

import android.view.Window

/**
 * Window flags a screen asks for; they are on the window only while the screen is primary.
 */
class ScreenWindowFlagsImpl(private val window: Window) {
    private var flags = 0
    private var applied = false

    fun addFlags(flags: Int) {
        this.flags = this.flags or flags
        if (applied) window.addFlags(flags)
    }

    fun clearFlags(flags: Int) {
        this.flags = this.flags and flags.inv()
        if (applied) window.clearFlags(flags)
    }

    fun restore() {
        applied = true
        window.addFlags(flags)
    }

    fun release() {
        applied = false
        window.clearFlags(flags)
    }
}
