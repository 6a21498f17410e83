/*
 * Gives scaffold content the padding its bars take, plus a helper that keeps only the bottom inset
 * of a padding.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.scaffold

import androidx.compose.foundation.layout.PaddingValues

/** Scope of scaffold content: the padding the scaffold's bars take. */
interface AcrofoldContentScope {
    val innerPadding: PaddingValues

    /** Only the bottom part of this padding. */
    fun PaddingValues.bottom(): PaddingValues = PaddingValues(bottom = calculateBottomPadding())
}
