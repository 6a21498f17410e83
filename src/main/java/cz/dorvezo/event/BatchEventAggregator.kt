package cz.dorvezo.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [EventAggregator] that dispatches a batch only after the delay has passed and the aggregator
 * is ready, suspending in [waitForReady] until then.
 */
abstract class BatchEventAggregator<EventType, AggregateType> :
        EventAggregator<EventType, AggregateType>() {

    /**
     * Each call launches its own main-thread coroutine, so overlapping calls each wait out
     * mDelayMs and dispatch separately.
     */
    override fun tryAggregateAndDispatch() {
        CoroutineScope(Dispatchers.Main).launch {
            setWaiting(true)
            delay(mDelayMs)

            if (!isReady()) {
                waitForReady()
            }
            aggregateAndDispatch()
            setWaiting(false)

        }
    }
}
