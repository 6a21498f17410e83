/*
 * Holds fixed navigation settings: whether to replace the whole back stack and which transition to
 * use. Instances can only be made through the nested Builder.
 */
package cz.dorvezo.android.data.screen.routing

/**
 * Only Builder can create instances.
 */
data class NavigationOptions private constructor(
    val replaceEntireStack: Boolean,
    val transition: NavigationTransition,
) {

    /**
     * Each setter returns the same builder for chaining, and build copies the current values.
     * Later setter calls therefore leave options that were already built unchanged.
     */
    class Builder {
        /**
         * Defaults: keep the existing stack and use NavigationTransition.Default.
         */
        private var replaceEntireStack: Boolean = false
        private var transition: NavigationTransition = NavigationTransition.Default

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
