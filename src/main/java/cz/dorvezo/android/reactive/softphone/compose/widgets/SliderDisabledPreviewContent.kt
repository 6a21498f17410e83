/*
 * Holds the composable body of the disabled, default-coloured slider preview.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Its content is read once by ComposableSingletonsSlider.disabledPreview.
 */
internal object SliderDisabledPreviewContent {
  /**
   * Disabled slider at 0.2f with default appearance; the callback discards every change.
   */
  val content: @Composable () -> Unit = {
    val onValueChange = remember<Function1<Float, Unit>> {
      { it: Float -> Unit }
    }
    AcroSlider(0.2f, enabled = false, onValueChange = onValueChange)
  }
}
