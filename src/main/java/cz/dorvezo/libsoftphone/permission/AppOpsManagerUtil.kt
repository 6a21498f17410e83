/*
 * Translates the integer modes AppOpsManager returns into an enum, and starts or finishes an op
 * for this process's uid and package with no attribution tag. A caller that starts an op should
 * finish the same op string later.
 */
package cz.dorvezo.libsoftphone.permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/**
 * Starts and finishes app ops for this application's own uid and package.
 */
object AppOpsManagerUtil {
    enum class OpMode {
        Allowed,
        Ignored,
        Errored,
        Default,
        Foreground;

        companion object {
            /**
             * Any mode not listed here, including MODE_ERRORED and codes this mapping does not
             * know, becomes Errored.
             */
            fun fromMode(mode: Int): OpMode = when (mode) {
                AppOpsManager.MODE_ALLOWED -> Allowed
                AppOpsManager.MODE_IGNORED -> Ignored
                AppOpsManager.MODE_FOREGROUND -> Foreground
                AppOpsManager.MODE_DEFAULT -> Default
                else -> Errored
            }
        }
    }

    /**
     * The no-throw variant reports a refused op as a mode instead of raising a SecurityException.
     */
    @JvmStatic
    fun startOpNoThrow(context: Context, manager: AppOpsManager, op: String, message: String?): OpMode =
        OpMode.fromMode(manager.startOpNoThrow(op, Process.myUid(), context.packageName, null, message))

    @JvmStatic
    fun finishOp(context: Context, manager: AppOpsManager, op: String) {
        manager.finishOp(op, Process.myUid(), context.packageName, null)
    }
}
