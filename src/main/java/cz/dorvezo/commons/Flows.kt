package cz.dorvezo.commons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take

/**
 * Runs [block] while the latest value matches [predicate]: it starts when a value matches, is
 * cancelled when one stops matching, and starts again on the next match. Returns when the flow ends.
 */
suspend fun <T> Flow<T>.repeatOn(predicate: (T) -> Boolean, block: suspend CoroutineScope.() -> Unit) {
    map { predicate(it) }.distinctUntilChanged().collectLatest { matches ->
        if (matches) coroutineScope(block)
    }
}

/**
 * Calls [onState] with a fresh scope each time [state] takes a value from [states]; the scope, and
 * whatever [onState] launched in it, is cancelled as soon as the state changes.
 */
suspend fun <T> repeatOnState(state: Flow<T>, states: Array<T>, onState: CoroutineScope.(T) -> Unit) {
    state.distinctUntilChanged().collectLatest { value ->
        if (value in states) coroutineScope { onState(value) }
    }
}

/** Combines the latest values of six flows, as kotlinx.coroutines' combine does for up to five. */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> = kotlinx.coroutines.flow.combine(flow, flow2, flow3, flow4, flow5, flow6) { values ->
    transform(
        values[0] as T1,
        values[1] as T2,
        values[2] as T3,
        values[3] as T4,
        values[4] as T5,
        values[5] as T6,
    )
}

/** Competing tasks of an [amb]. */
class AmbBuilder<T> internal constructor() {
    internal val tasks = ArrayList<suspend () -> T>()

    fun task(block: suspend () -> T) {
        tasks.add(block)
    }
}

/** Runs the tasks [block] registers concurrently; the first to finish gives the result and the others are cancelled. */
suspend fun <T> amb(block: suspend AmbBuilder<T>.() -> Unit): T {
    val builder = AmbBuilder<T>().apply { block() }
    check(builder.tasks.isNotEmpty()) { "amb without tasks" }
    return builder.tasks.map { task -> flow { emit(task()) } }.merge().first()
}

/** Only the first value. */
fun <T> Flow<T>.once(): Flow<T> = take(1)

/** Turns each value into an update of a state of type [S], for a state holder to apply in order. */
fun <T, S> Flow<T>.bindTo(update: S.(T) -> S): Flow<S.() -> S> = map { value -> { update(value) } }

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this
