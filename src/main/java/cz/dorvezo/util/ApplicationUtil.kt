/*
 * Returns the app's launcher label, either from a given context or from the one AndroidUtil
 * supplies.
 */
package cz.dorvezo.util

import android.content.Context
import cz.dorvezo.ali.AndroidUtil

object ApplicationUtil {
    /** The label the app shows in the launcher. */
    @JvmStatic
    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getApplicationName(): String = getApplicationName(AndroidUtil.getContext())
}
