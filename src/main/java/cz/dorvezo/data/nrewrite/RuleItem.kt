package cz.dorvezo.data.nrewrite

/** An item of a number rewriting rule; each kind may appear once in a rule. */
sealed interface RuleItem : RuleItemAvailability
