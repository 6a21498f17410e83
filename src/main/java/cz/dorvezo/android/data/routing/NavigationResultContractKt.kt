/*
 * Builds a NavigationResultContract from reified type arguments, so callers need not pass Class
 * objects.
 */
@file:JvmName("NavigationResultContractKt")

package cz.dorvezo.android.data.routing

import cz.dorvezo.android.data.routing.routes.Routes

inline fun <reified Route : Routes, reified Result> navigationResultContract(): NavigationResultContract<Route, Result> {
    return NavigationResultContract(Route::class.java, Result::class.java)
}
