/*
 * Holds the body of the checked, enabled switch preview with the ic_lock drawable in its thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cz.dorvezo.android.reactive.ui.R

/**
 * Leaves enabled at its default, unlike the disabled icon variant.
 */
internal object SwitchCheckedIconPreviewContent {
  /**
   * Enabled checked switch with the ic_lock drawable as its icon; toggling calls a remembered
   * no-op.
   */
  val content: @Composable () -> Unit = {
    val icon: Int? = R.drawable.ic_lock
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(true, icon = icon, onCheckedChange = onCheckedChange)
  }
}
