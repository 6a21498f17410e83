package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector which forwards only values whose event is set.
 */
internal class NonNullEventCollector(private val delegate: FlowCollector<CallEventState>) :
    FlowCollector<CallEventState> {

    override suspend fun emit(value: CallEventState) {
        // States with a null event are dropped silently, so the delegate never sees one.
        if (value.event != null) {
            delegate.emit(value)
        }
    }
}
