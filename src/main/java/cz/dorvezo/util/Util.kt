/*
 * Checks whether WebView can be used before code that needs it.
 */
package cz.dorvezo.util

import android.content.Context
import android.content.pm.PackageManager
import android.webkit.CookieManager

/**
 * CookieManager.getInstance throws when no WebView provider can load, and runCatching turns that
 * into false; the feature check runs first and short-circuits.
 */
object Util {
    /** False on devices without a WebView, or whose WebView package is missing or being updated. */
    @JvmStatic
    fun isWebViewAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) &&
            runCatching { CookieManager.getInstance() }.isSuccess
}
