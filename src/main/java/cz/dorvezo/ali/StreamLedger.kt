/*
 * Wraps send and receive ends in proxies that write one debug line per event and otherwise
 * delegate to the wrapped stream, close included.
 */
package cz.dorvezo.ali

/**
 * Logs the events that pass through the streams it wraps, each under its label.
 */
class StreamLedger {
  private val log = Log("StreamLedger")

  fun <Event, Response> wrapOutgoingSendStream(
    label: String,
    stream: SendStream<Event, Response>,
  ): SendStream<Event, Response> =
    object : SendStream<Event, Response> {
      override suspend fun send(event: Event): Response {
        // Logged before delegating, so an event that never gets a response still shows up.
        log.debug("%s: sending %s", label, event)
        return stream.send(event)
      }

      override fun close() = stream.close()
    }

  fun <Event, Response> wrapOutgoingReceiveStream(
    label: String,
    stream: ReceiveStream<Event, Response>,
  ): ReceiveStream<Event, Response> =
    object : ReceiveStream<Event, Response> {
      override suspend fun receive(block: suspend (Event) -> Response) =
        stream.receive { event ->
          log.debug("%s: received %s", label, event)
          // The handler's response goes back to the wrapped stream unchanged.
          block(event)
        }

      override fun close() = stream.close()
    }
}
