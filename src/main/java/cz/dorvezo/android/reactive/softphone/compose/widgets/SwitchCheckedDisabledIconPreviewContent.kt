/*
 * Holds the body of the checked, disabled switch preview that shows the ic_lock drawable in its
 * thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cz.dorvezo.android.reactive.ui.R

/**
 * The icon is typed Int? to match AcroSwitch's nullable icon parameter.
 */
internal object SwitchCheckedDisabledIconPreviewContent {
  /**
   * Disabled checked switch with the ic_lock icon, so the disabled and icon variants are shown
   * together.
   */
  val content: @Composable () -> Unit = {
    val icon: Int? = R.drawable.ic_lock
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(true, enabled = false, icon = icon, onCheckedChange = onCheckedChange)
  }
}
