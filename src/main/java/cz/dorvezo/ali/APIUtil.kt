/*
 * Gates code on Build.VERSION.SDK_INT, running a block only at or above a level. The fallback of
 * ifAPIOrElse is a plain value, so it is computed before the call even when it goes unused.
 */
package cz.dorvezo.ali

import android.os.Build

/**
 * Runs code only on devices at or above an API level.
 */
object APIUtil {
  /** [block]'s result when the device is at API [api] or above, else [orElse]. */
  @JvmStatic
  fun <T> ifAPIOrElse(api: Int, block: () -> T, orElse: T): T =
    if (Build.VERSION.SDK_INT >= api) block() else orElse
}

/** Runs [block] when the device is at API [api] or above. */
fun ifAPI(api: Int, block: () -> Unit) {
  if (Build.VERSION.SDK_INT >= api) block()
}
