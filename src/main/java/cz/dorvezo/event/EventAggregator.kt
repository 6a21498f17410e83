package cz.dorvezo.event

import kotlinx.coroutines.CompletableDeferred

/**
 * Collects events and dispatches them as one aggregate. A subclass decides when the aggregate is
 * [isReady], builds and dispatches it in [aggregateAndDispatch], and schedules that in
 * [tryAggregateAndDispatch]; [add] queues an event and tries to dispatch.
 */
abstract class EventAggregator<EventType, AggregateType>(
    @JvmField protected val mDelayMs: Long = 0,
) {
    private val events = mutableListOf<EventType>()
    private var waiting = false
    private var readyWaiters = mutableListOf<CompletableDeferred<Unit>>()

    fun add(event: EventType) {
        synchronized(events) { events.add(event) }
        if (!waiting) tryAggregateAndDispatch()
    }

    protected fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }

    /** Whether the aggregate may be dispatched now. */
    protected open fun isReady(): Boolean = true

    /** Resumes the callers of [waitForReady]; a subclass calls this once it has become ready. */
    protected fun notifyReady() {
        val waiters = synchronized(events) { readyWaiters.also { readyWaiters = mutableListOf() } }
        waiters.forEach { it.complete(Unit) }
    }

    /** Suspends until [isReady] holds. */
    protected suspend fun waitForReady() {
        val waiter = synchronized(events) {
            if (isReady()) return
            CompletableDeferred<Unit>().also { readyWaiters.add(it) }
        }
        waiter.await()
    }

    /** Builds the aggregate of the queued events. */
    protected abstract fun aggregate(events: List<EventType>): AggregateType

    protected abstract fun dispatch(aggregate: AggregateType)

    /** Dispatches the events queued so far as one aggregate; nothing when none are queued. */
    protected fun aggregateAndDispatch() {
        val batch = synchronized(events) { events.toList().also { events.clear() } }
        if (batch.isNotEmpty()) dispatch(aggregate(batch))
    }

    protected abstract fun tryAggregateAndDispatch()
}
