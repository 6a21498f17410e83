/*
 * Exposes generic factories for both stream ends. Since it is a CoroutineScope, callers can also
 * launch the work around those streams in it.
 */
package cz.dorvezo.ali.jni

import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the streams that join Kotlin to the native engine; its context is the one they run in.
 */
interface Jni : CoroutineScope {
  fun <Event, Response> createReceiveStream(): ReceiveStream<Event, Response>

  fun <Event, Response> createSendStream(): SendStream<Event, Response>
}
