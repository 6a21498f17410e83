/*
 * Backs both ends with one unbounded channel, so send never suspends. receive and the iterator
 * share that channel, so each event reaches only one of them.
 */
package cz.dorvezo.ali

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator

/**
 * An in-process stream: one side sends events, the other receives them in send order, either
 * with [receive] or by iterating. Sends are queued, so a sender does not wait for the receiver.
 */
class MutableStream<T> : SendStream<T, Unit>, ReceiveStream<T, Unit> {
  private val events = Channel<T>(Channel.UNLIMITED)

  override suspend fun send(event: T) {
    events.send(event)
  }

  override suspend fun receive(block: suspend (T) -> Unit) {
    // Ends once close has been called and every queued event has been handled.
    for (event in events) {
      block(event)
    }
  }

  operator fun iterator(): ChannelIterator<T> = events.iterator()

  override fun close() {
    events.close()
  }
}
