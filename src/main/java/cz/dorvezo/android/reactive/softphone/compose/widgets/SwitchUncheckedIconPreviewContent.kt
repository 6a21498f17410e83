/*
 * Holds the body of the unchecked, enabled switch preview with the ic_lock drawable in its thumb.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cz.dorvezo.android.reactive.ui.R

/**
 * Uses the same icon as the checked variants, so both thumb states can be compared.
 */
internal object SwitchUncheckedIconPreviewContent {
  /**
   * Enabled unchecked switch with the ic_lock icon; the remembered callback ignores toggles, so
   * false is always passed.
   */
  val content: @Composable () -> Unit = {
    val icon: Int? = R.drawable.ic_lock
    val onCheckedChange = remember<Function1<Boolean, Unit>> {
      { it: Boolean -> Unit }
    }
    AcroSwitch(false, icon = icon, onCheckedChange = onCheckedChange)
  }
}
