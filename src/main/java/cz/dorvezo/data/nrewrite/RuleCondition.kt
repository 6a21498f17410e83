package cz.dorvezo.data.nrewrite

/**
 * A condition on the number a rewriting rule applies to. Prefix-style conditions exclude each
 * other, and so do an exact length and a length bound.
 */
sealed interface RuleCondition : RuleItem {
    data class StartWith(val prefix: String) : RuleCondition, RuleItemAvailability.NotPrefix
    data class DoesNotStartWith(val prefix: String) : RuleCondition, RuleItemAvailability.NotPrefix
    data class Equals(val number: String) : RuleCondition, RuleItemAvailability.NotPrefix
    data class Contains(val part: String) : RuleCondition, RuleItemAvailability.NotPrefix
    data class LengthEquals(val length: Int) : RuleCondition, RuleItemAvailability.NotLength
    data class ShorterThen(val length: Int) : RuleCondition, RuleItemAvailability.NotLengthEquals
    data class LongerThen(val length: Int) : RuleCondition, RuleItemAvailability.NotLengthEquals
}
