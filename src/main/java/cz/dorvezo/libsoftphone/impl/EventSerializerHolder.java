/*
 * Returns the serializer from EventMessage's companion each time it is asked.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class EventSerializerHolder {
	public final KSerializer<EventMessage> serializer() {
		return EventMessage.Companion.serializer();
	}
}
