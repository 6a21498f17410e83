/*
 * Builds the polymorphic serializer for ClientMessage over six subclasses. Nothing is cached, so
 * every serializer() call creates a new SealedClassSerializer.
 */
package cz.dorvezo.libsoftphone.impl;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class TelemetryEventSerializers {
	public static final TelemetryEventSerializers INSTANCE = new TelemetryEventSerializers();

	public final KSerializer<ClientMessage> serializer() {
		KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ClientMessage.class);
		// kcs and serializers are parallel arrays, so index i of one belongs with index i of the
		// other; for example, StatesChanged pairs with StateChangedSerializer. A new subclass
		// needs an entry at the same position in both arrays, whose lengths must match.
		KClass[] kcs = {Reflection.getOrCreateKotlinClass(Register.class),
				Reflection.getOrCreateKotlinClass(Event.class),
				Reflection.getOrCreateKotlinClass(StateRemovedEvent.class),
				Reflection.getOrCreateKotlinClass(StatesChanged.class),
				Reflection.getOrCreateKotlinClass(TopicRemovedEvent.class),
				Reflection.getOrCreateKotlinClass(StateSnapshot.class)};
		KSerializer[] serializers = {Register.Companion.serializer(), Event.Companion.serializer(),
				StateRemovedEvent.Companion.serializer(), StateChangedSerializer.INSTANCE, TopicRemovedSerializer.INSTANCE,
				StateSnapshotSerializer.INSTANCE};
		Annotation[] annotations = new Annotation[0];
		// The string becomes the descriptor's serial name, separate from the ClientMessage class
		// name, and the empty annotation array adds no class annotations.
		return new SealedClassSerializer<>("cz.dorvezo.libsoftphone.telemetry.TelemetryEvent", orCreateKotlinClass,
				kcs, serializers, annotations);
	}
}
