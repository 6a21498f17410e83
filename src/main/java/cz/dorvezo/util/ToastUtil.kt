/*
 * Posts toast creation to a handler so callers on any thread can show short or long toasts from
 * text or a string resource.
 */
package cz.dorvezo.util

import android.widget.Toast
import androidx.annotation.StringRes
import cz.dorvezo.ali.AndroidUtil

/** Shows toasts from any thread; they are posted to the main thread. */
object ToastUtil {
    @JvmStatic
    fun shortToast(text: CharSequence) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun shortToast(@StringRes textId: Int) = show(AndroidUtil.getContext().getText(textId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun longToast(text: CharSequence) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun longToast(@StringRes textId: Int) = show(AndroidUtil.getContext().getText(textId), Toast.LENGTH_LONG)

    private fun show(text: CharSequence, duration: Int) {
        // Toast.makeText needs a thread with a Looper, so the toast is built inside the posted
        // block; the resource overloads have already resolved their text on the caller's thread.
        AndroidUtil.handler.post {
            Toast.makeText(AndroidUtil.getContext(), text, duration).show()
        }
    }
}
