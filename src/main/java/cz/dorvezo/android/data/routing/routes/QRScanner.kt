/*
 * Defines a serializable, argument-free scanner route whose result is a list of scanned codes.
 */
package cz.dorvezo.android.data.routing.routes

import cz.dorvezo.android.data.routing.NavigationResultContract
import kotlinx.serialization.Serializable

@Serializable
data object QRScanner : Routes {
    data class Result(
        val codes: List<String>
    )

    @JvmField
    val Contract: NavigationResultContract<QRScanner, Result> = NavigationResultContract(
        QRScanner::class.java,
        Result::class.java
    )
}
