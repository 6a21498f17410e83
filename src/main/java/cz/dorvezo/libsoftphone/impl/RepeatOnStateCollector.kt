package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOn

/**
 * While the call rings ([RingingStateFilter]), each volume-key event of the strategy silences it
 * ([RingingSilencer]).
 */
internal class RepeatOnStateCollector(
  private val value: Long,
  private val holder: EmulatedCallControlScope,
  private val consumer: EmulatedTelecomStrategy,
) {
  /**
   * Suspends while repeatOn collects the holder's state; the collection of events stops when the
   * call leaves Ringing.
   */
  suspend operator fun invoke() {
    holder.callStateFlow.repeatOn(RingingStateFilter) { consumer.events.collect(RingingSilencer(value, holder)) }
  }
}
