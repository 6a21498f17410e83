package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.Function2
import kotlin.Unit

/**
 * Singleton composable lambdas used by the switch widgets.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSwitch {

  /**
   * Each key passed to composableLambdaInstance identifies that lambda to the composer, so
   * changing a key changes the lambda's identity in composition. False marks the lambda as
   * untracked; each block is a shared INSTANCE singleton.
   */
  val checkedPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-1444635639,
      false, SwitchCheckedPreviewContent.content) as Function2<Composer, Int, Unit>
  val checkedIconPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-1825253534,
      false, SwitchCheckedIconPreviewContent.content) as Function2<Composer, Int, Unit>
  val uncheckedIconPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-2010204567,
      false, SwitchUncheckedIconPreviewContent.content) as Function2<Composer, Int, Unit>
  val checkedDisabledPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-22421339,
      false, SwitchCheckedDisabledPreviewContent.content) as Function2<Composer, Int, Unit>
  val checkedDisabledIconPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-379997442,
      false, SwitchCheckedDisabledIconPreviewContent.content) as Function2<Composer, Int, Unit>
  val uncheckedPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-868411760,
      false, SwitchUncheckedPreviewContent.content) as Function2<Composer, Int, Unit>
  /**
   * The cast to a Unit-returning Function2 is unchecked, which the object-level suppression
   * covers.
   */
  val uncheckedDisabledPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(369026092,
      false, SwitchUncheckedDisabledPreviewContent.content) as Function2<Composer, Int, Unit>
}
