/*
 * Lets a screen reach any view model's state through one shared property.
 */
package cz.dorvezo.android.reactive.softphone.viewmodel.uistate

import kotlinx.coroutines.flow.StateFlow

/** Holds the state a screen draws. */
interface UiStateOwner<T> {
    val uiState: StateFlow<T>
}
