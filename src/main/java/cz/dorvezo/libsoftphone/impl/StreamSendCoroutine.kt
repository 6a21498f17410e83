package cz.dorvezo.libsoftphone.impl

/**
 * Each invocation sends exactly one signal to the owner's channel.
 */
internal class StreamSendCoroutine(private val owner: ChannelDrainer) {
  suspend operator fun invoke() {
    owner.channel.send(Unit)
  }
}
