/*
 * Holds the body of the unchecked, enabled switch preview with a plain thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Uses every AcroSwitch default besides the checked value and the callback.
 */
internal object SwitchUncheckedPreviewContent {
  /**
   * Enabled unchecked switch without an icon; the callback ignores every toggle.
   */
  val content: @Composable () -> Unit = {
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(false, onCheckedChange = onCheckedChange)
  }
}
