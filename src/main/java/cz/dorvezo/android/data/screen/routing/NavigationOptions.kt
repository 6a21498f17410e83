package cz.dorvezo.android.data.screen.routing

/**
 * Only Builder can create instances; copy() is kept as private as the constructor.
 */
@ConsistentCopyVisibility
data class NavigationOptions private constructor(
    val replaceEntireStack: Boolean,
    val transition: NavigationTransition,
) {

    class Builder {
        /**
         * Defaults: keep the existing stack and use NavigationTransition.default.
         */
        private var replaceEntireStack: Boolean = false
        private var transition: NavigationTransition = NavigationTransition.default

        fun setReplaceEntireStack(replaceEntireStack: Boolean): Builder {
            this.replaceEntireStack = replaceEntireStack
            return this
        }

        fun setTransition(transition: NavigationTransition): Builder {
            this.transition = transition
            return this
        }

        fun build(): NavigationOptions {
            return NavigationOptions(
                replaceEntireStack = replaceEntireStack,
                transition = transition,
            )
        }
    }
}
