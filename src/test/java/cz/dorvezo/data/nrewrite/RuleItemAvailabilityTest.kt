/*
 * Checks which rewrite conditions are still offered next to conditions already selected, for the
 * global rule type.
 */
package cz.dorvezo.data.nrewrite

import cz.dorvezo.android.data.routing.routes.forms.Rewriting.Type
import cz.dorvezo.data.nrewrite.RuleCondition.Contains
import cz.dorvezo.data.nrewrite.RuleCondition.LengthEquals
import cz.dorvezo.data.nrewrite.RuleCondition.LongerThen
import cz.dorvezo.data.nrewrite.RuleCondition.ShorterThen
import cz.dorvezo.data.nrewrite.RuleCondition.StartWith
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuleItemAvailabilityTest {

    @Test
    fun conditionsExcludeTheirOwnKindAndTheConditionsTheyConflictWith() {
        // Asks whether the receiver may still be added when the given items are already chosen.
        fun RuleItem.offered(vararg selected: RuleItem) = isAvailable(Type.Global, selected.toList())

        // A prefix is refused next to a contains condition or another prefix, but allowed with an
        // exact length. An exact length conflicts with an upper bound in either order, while
        // longer-than and shorter-than may be combined.
        assertEquals(
            listOf(true, false, false, true, false, true, false),
            listOf(
                StartWith("00").offered(),
                StartWith("00").offered(Contains("42")),
                StartWith("00").offered(StartWith("+")),
                StartWith("00").offered(LengthEquals(9)),
                LengthEquals(9).offered(ShorterThen(5)),
                LongerThen(3).offered(ShorterThen(12)),
                ShorterThen(12).offered(LengthEquals(9)),
            ),
        )
    }
}
