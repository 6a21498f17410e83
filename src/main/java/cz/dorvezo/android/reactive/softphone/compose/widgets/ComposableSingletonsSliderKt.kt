package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable

/**
 * Holder of the cached `@Composable` lambdas that render the slider samples.
 */
@Suppress("ClassName")
public object ComposableSingletonsSliderKt {
  /**
   * Each value is read once when this object initializes, so every access returns the same lambda
   * instance.
   */
  internal val `lambda$1704493251`: @Composable () -> Unit = SliderLambda1704493251.content

  internal val `lambda$805186821`: @Composable () -> Unit = SliderLambda805186821.content

  internal val `lambda$-923066529`: @Composable () -> Unit = SliderLambdaNeg923066529.content

  internal val `lambda$-1835439711`: @Composable () -> Unit = SliderLambdaNeg1835439711.content
}
