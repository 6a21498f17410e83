/*
 * A suspending send returns the receiver's answer, and close ends the stream.
 */
package cz.dorvezo.ali

/**
 * The sending end of a stream: each event sent gets the receiver's response.
 */
interface SendStream<Event, Response> : AutoCloseable {
  suspend fun send(event: Event): Response

  override fun close()
}
