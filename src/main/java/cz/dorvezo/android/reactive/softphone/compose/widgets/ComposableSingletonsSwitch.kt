package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.Function2
import kotlin.Unit

/**
 * Singleton composable lambdas used by the switch widgets.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$SwitchKt` {

  /**
   * Each key passed to composableLambdaInstance equals the number in its property name and
   * identifies that lambda to the composer, so changing a key changes the lambda's identity in
   * composition. False marks the lambda as untracked; each block is a shared INSTANCE singleton.
   */
  val `lambda$-1444635639`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1444635639,
      false, SwitchLambdaNeg1444635639.content) as Function2<Composer, Int, Unit>
  val `lambda$-1825253534`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1825253534,
      false, SwitchLambdaNeg1825253534.content) as Function2<Composer, Int, Unit>
  val `lambda$-2010204567`: Function2<Composer, Int, Unit> = composableLambdaInstance(-2010204567,
      false, SwitchLambdaNeg2010204567.content) as Function2<Composer, Int, Unit>
  val `lambda$-22421339`: Function2<Composer, Int, Unit> = composableLambdaInstance(-22421339,
      false, SwitchLambdaNeg22421339.content) as Function2<Composer, Int, Unit>
  val `lambda$-379997442`: Function2<Composer, Int, Unit> = composableLambdaInstance(-379997442,
      false, SwitchLambdaNeg379997442.content) as Function2<Composer, Int, Unit>
  val `lambda$-868411760`: Function2<Composer, Int, Unit> = composableLambdaInstance(-868411760,
      false, SwitchLambdaNeg868411760.content) as Function2<Composer, Int, Unit>
  /**
   * The cast to a Unit-returning Function2 is unchecked, which the object-level suppression
   * covers.
   */
  val `lambda$369026092`: Function2<Composer, Int, Unit> = composableLambdaInstance(369026092,
      false, SwitchLambda369026092.content) as Function2<Composer, Int, Unit>
}
