package cz.dorvezo.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import cz.dorvezo.ali.AppGlobals

/** Shows toasts from any thread; they are posted to the main thread. */
object ToastUtil {
    @JvmStatic
    fun shortToast(text: CharSequence) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun shortToast(@StringRes textId: Int) = show(AppGlobals.getInitialApplication().getText(textId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun longToast(text: CharSequence) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun longToast(@StringRes textId: Int) = show(AppGlobals.getInitialApplication().getText(textId), Toast.LENGTH_LONG)

    private fun show(text: CharSequence, duration: Int) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppGlobals.getInitialApplication(), text, duration).show()
        }
    }
}
