/*
 * Holds the body of the disabled slider preview that uses the primary colour preset, read by
 * ComposableSingletonsSlider.primaryDisabledPreview.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The preset is read inside the lambda, so it follows the active theme.
 */
internal object SliderPrimaryDisabledPreviewContent {
  /**
   * Disabled slider at 0.2f with the primary appearance; remember keeps one callback instance
   * across recompositions.
   */
  val content: @Composable () -> Unit = {
    val appearance = AcroSliderDefaults.primary()
    val onValueChange = remember<Function1<Float, Unit>> {
      { it: Float -> Unit }
    }
    AcroSlider(0.2f, enabled = false, appearance = appearance, onValueChange = onValueChange)
  }
}
