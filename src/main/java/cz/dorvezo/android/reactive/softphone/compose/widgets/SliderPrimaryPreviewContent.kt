/*
 * Holds the body of the enabled slider preview in the primary colour preset, read by
 * ComposableSingletonsSlider.primaryPreview.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Differs from the disabled primary variant only in leaving enabled at its default.
 */
internal object SliderPrimaryPreviewContent {
  /**
   * Enabled slider at 0.2f with the primary appearance; changes are ignored and 0.2f is always
   * passed.
   */
  val content: @Composable () -> Unit = {
    val appearance = AcroSliderDefaults.primary()
    val onValueChange = remember<Function1<Float, Unit>> {
      { it: Float -> Unit }
    }
    AcroSlider(0.2f, appearance = appearance, onValueChange = onValueChange)
  }
}
