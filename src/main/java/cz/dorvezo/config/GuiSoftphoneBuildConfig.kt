/*
 * Exposes the library version string to native code as a static JNI-callable method.
 */
package cz.dorvezo.config

import cz.dorvezo.ali.JNI

class GuiSoftphoneBuildConfig private constructor() {
    companion object {
        /**
         * Returns the library version string.
         */
        @JNI
        @JvmStatic
        fun getLibraryVersion(): String = "26.1.22"
    }
}
