package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Signals that the topic identified by [topic] was removed
@Serializable
@SerialName("topicRemoved")
internal data class TopicRemovedEvent(
  val topic: String
): ClientMessage {
  constructor(seen: Int, topic: String?) : this(topic.readIn(seen, 1, TopicRemovedSerializer.descriptor))

  /**
   * Overrides the data class default so logs read TopicRemoved instead of the class name.
   */
  override fun toString(): String = "TopicRemoved(topic=$topic)"
}
