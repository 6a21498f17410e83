/*
 * Holds the body of the unchecked, disabled switch preview with a plain thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Being disabled, it is drawn in Material's disabled colours.
 */
internal object SwitchUncheckedDisabledPreviewContent {
  /**
   * Disabled unchecked switch without an icon; toggling invokes a callback that does nothing.
   */
  val content: @Composable () -> Unit = {
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(false, enabled = false, onCheckedChange = onCheckedChange)
  }
}
