/*
 * Holds four animation resource IDs, for entering, exiting and their back-stack pop counterparts,
 * and can be serialized with kotlinx.serialization. Default takes the navigation UI library's
 * default animations, while None sets every ID to zero, which isNone detects.
 */
package cz.dorvezo.android.data.screen.routing

import androidx.annotation.AnimRes
import androidx.navigation.ui.R
import kotlinx.serialization.Serializable

@Serializable
data class NavigationTransition(
    @param:AnimRes @get:AnimRes val enter: Int,
    @param:AnimRes @get:AnimRes val exit: Int,
    @param:AnimRes @get:AnimRes val popEnter: Int,
    @param:AnimRes @get:AnimRes val popExit: Int,
) {
    companion object {
        val Default = NavigationTransition(
            enter = R.anim.nav_default_enter_anim,
            exit = R.anim.nav_default_exit_anim,
            popEnter = R.anim.nav_default_pop_enter_anim,
            popExit = R.anim.nav_default_pop_exit_anim,
        )

        val None = NavigationTransition(0, 0, 0, 0)
    }

    fun isNone() = enter == 0 && exit == 0 && popEnter == 0 && popExit == 0
}
