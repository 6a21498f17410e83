/*
 * Queues tracking events and exceptions on two unbounded channels and drains each in its own
 * coroutine into the tracking service found through the service locator. trackEvent turns a
 * payload into a flat string map with a polymorphic serializer, using the type discriminator as
 * the event name and the remaining entries as details. The drain loops run for the scope's
 * lifetime, ending only if a channel is closed.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.tracking.TrackingService
import cz.dorvezo.libsoftphone.tracking.TrackingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import kotlinx.serialization.properties.Properties

/**
 * Dispatches events and exceptions to the tracking service
 */
@OptIn(ExperimentalSerializationApi::class)
internal class TrackingEventSender(
    coroutineScope: CoroutineScope,
    sdkServicesProvider: ServiceLocator,
) {
    val eventChannel = Channel<TrackingService.Data>(CHANNEL_SIZE)
    private val exceptionChannel = Channel<Throwable>(CHANNEL_SIZE)

    init {
        coroutineScope.launch { eventChannel.collectInto(sdkServicesProvider) }

        coroutineScope.launch { exceptionChannel.collectExceptionsInto(sdkServicesProvider) }
    }

    fun trackEvent(event: PayloadBase) {
        val serialized = properties.encodeToStringMap(
            PolymorphicSerializer(PayloadBase::class),
            event,
        ).toMutableMap()

        // The discriminator is removed so it becomes the event name rather than a detail; a
        // missing key gives "Unknown".
        val eventName = serialized.remove(key = "type")

        val data = TrackingService.Data(
            TrackingType.Event,
            eventName ?: "Unknown",
        ).addAllDetails(serialized)

        // With an unlimited channel trySend never waits for space; its result is ignored.
        eventChannel.trySend(element = data)
    }

    private suspend fun Channel<TrackingService.Data>.collectInto(
        sdkServicesProvider: ServiceLocator,
    ) {
        // The service is looked up again for each event, unlike the exception loop, which fetches
        // it once before looping.
        for (trackingEvent in this) {
            (sdkServicesProvider.getService(TrackingService::class.java) as TrackingService)
                .submit(trackingEvent)
        }
    }

    private suspend fun Channel<Throwable>.collectExceptionsInto(
        sdkServicesProvider: ServiceLocator,
    ) {
        val trackingService = sdkServicesProvider.getService(TrackingService::class.java) as TrackingService

        for (throwable in this) {
            trackingService.submitException(throwable)
        }
    }

    private companion object {
        private const val CHANNEL_SIZE: Int = Channel.UNLIMITED

        private val properties = Properties(SerializersModule {
            polymorphic(PayloadBase::class) {
                subclass(TrackingTelecomError::class)
                subclass(TelecomActiveStrategy::class)
                subclass(TelecomBugAutofixed::class)
                subclass(AudioRoutingTestFinishedEvent::class, AudioRoutingTestFinishedEventSerializer)
            }
        })
    }
}
