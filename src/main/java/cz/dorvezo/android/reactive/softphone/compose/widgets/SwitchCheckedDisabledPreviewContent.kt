/*
 * Holds the body of the checked, disabled switch preview with a plain thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Differs from the disabled icon variant only in passing no icon.
 */
internal object SwitchCheckedDisabledPreviewContent {
  /**
   * Disabled checked switch without an icon; the no-op callback is remembered across
   * recompositions.
   */
  val content: @Composable () -> Unit = {
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(true, enabled = false, onCheckedChange = onCheckedChange)
  }
}
