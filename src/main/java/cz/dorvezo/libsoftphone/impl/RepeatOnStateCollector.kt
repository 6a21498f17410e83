package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOn

/**
 * Repeats [RepeatOnStateBlock] whenever the holder's state matches [StatePredicate].
 */
internal class RepeatOnStateCollector(
  private val value: Long,
  private val holder: StateHolder,
  private val consumer: StateConsumer,
) {
  /**
   * Suspends while repeatOn collects the holder's state. The block is built once per call and
   * reused on each match.
   */
  suspend operator fun invoke() {
    holder.state.repeatOn(StatePredicate, block = RepeatOnStateBlock(consumer, value, holder))
  }
}
