/*
 * Base class of the screen view models. Its helpers collect flows in viewModelScope, so collection
 * stops when the view model is cleared, and MutableUiState keeps a screen's state behind a single
 * write path. Subclasses build their state with mutableUiState and expose it through asUiState as
 * a read-only StateFlow.
 */
package cz.dorvezo.android.reactive.softphone.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/** A view model collecting flows in its own scope. */
abstract class BaseViewModel : ViewModel() {

    /** Runs [action] for each value while the view model lives. */
    protected fun <T> Flow<T>.inScope(action: suspend (T) -> Unit): Job = onEach(action).launchIn(viewModelScope)

    /**
     * Starts collecting at once and keeps the latest value, which stays initial until the flow
     * first emits.
     */
    protected fun <T> Flow<T>.toStateFlow(initial: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    /** A state starting at [initial], changed by each update the [bindings] emit and by [MutableUiState.update]. */
    protected fun <T> mutableUiState(initial: T, vararg bindings: Flow<T.() -> T>): MutableUiState<T> =
        MutableUiState(initial).also { state -> merge(*bindings).inScope { state.update(it) } }

    class MutableUiState<T>(initial: T) {
        private val state = MutableStateFlow(initial)

        /**
         * MutableStateFlow.update retries block until its compare-and-set succeeds, so concurrent
         * updates are not lost, but block may run more than once.
         */
        fun update(block: T.() -> T) = state.update(block)

        fun asUiState(): StateFlow<T> = state.asStateFlow()
    }
}
