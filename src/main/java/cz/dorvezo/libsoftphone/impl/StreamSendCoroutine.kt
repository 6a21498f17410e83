package cz.dorvezo.libsoftphone.impl

/**
 * Each invocation sends exactly one StreamSignal to the owner's stream.
 */
internal class StreamSendCoroutine(private val owner: StreamOwner) {
  suspend operator fun invoke() {
    owner.stream.send(StreamSignal)
  }
}
