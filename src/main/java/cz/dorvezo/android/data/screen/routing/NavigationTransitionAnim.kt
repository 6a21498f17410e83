/*
 * Converts a NavigationTransition into an AnimBuilder block that copies its enter, exit, popEnter
 * and popExit animations.
 */
package cz.dorvezo.android.data.screen.routing

import androidx.navigation.AnimBuilder

fun NavigationTransition.asAnim(): AnimBuilder.() -> Unit {
    return {
        enter = this@asAnim.enter
        exit = this@asAnim.exit
        popEnter = this@asAnim.popEnter
        popExit = this@asAnim.popExit
    }
}
