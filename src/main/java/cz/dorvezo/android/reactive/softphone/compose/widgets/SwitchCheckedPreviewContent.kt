/*
 * Holds the body of the checked, enabled switch preview with a plain thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Uses every AcroSwitch default except the checked value and the callback.
 */
internal object SwitchCheckedPreviewContent {
  /**
   * Enabled checked switch without an icon; the callback discards toggles and true is always
   * passed.
   */
  val content: @Composable () -> Unit = {
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(true, onCheckedChange = onCheckedChange)
  }
}
