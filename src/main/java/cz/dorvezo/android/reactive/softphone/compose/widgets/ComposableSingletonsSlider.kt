/*
 * Caches the four slider preview lambdas in one object, each taken from its holder object's
 * content at initialization; the slider previews invoke these fields.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable

/**
 * Holder of the cached `@Composable` lambdas that render the slider samples.
 */
public object ComposableSingletonsSlider {
  /**
   * Each value is read once when this object initializes, so every access returns the same lambda
   * instance.
   */
  internal val primaryPreview: @Composable () -> Unit = SliderPrimaryPreviewContent.content

  internal val preview: @Composable () -> Unit = SliderPreviewContent.content

  internal val primaryDisabledPreview: @Composable () -> Unit = SliderPrimaryDisabledPreviewContent.content

  internal val disabledPreview: @Composable () -> Unit = SliderDisabledPreviewContent.content
}
