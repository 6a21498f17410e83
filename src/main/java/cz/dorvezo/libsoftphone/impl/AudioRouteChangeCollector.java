/*
 * Turns each emitted audio endpoint into a boolean route flag and sends it to the voice unit's
 * route-changed channel. Absent, Unknown and Headset endpoints map to true, and the other listed
 * types map to false. A suspended send hands its marker back so the coroutine resumes once the
 * send completes.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni;
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitRouteHandler;
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Forwards each audio endpoint change to the voice unit as an audio route change event.
 */
public final class AudioRouteChangeCollector implements FlowCollector {
    public final VoiceUnitRouteHandler router;

    public AudioRouteChangeCollector(VoiceUnitRouteHandler router) {
        this.router = router;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // The cast accepts null, and a null endpoint ends up in the headset-or-unknown branch.
        AudioEndpoint endpoint = (AudioEndpoint) o;
        AudioEndpoint.Type type;
        if (endpoint != null) {
            type = endpoint.getType();
        } else {
            type = null;
        }
        // No endpoint, an unknown one or a headset count as the same route
        boolean headsetOrUnknown;
        if (type == null) {
            headsetOrUnknown = true;
        } else {
            switch (type) {
                case Unknown:
                case Headset:
                    headsetOrUnknown = true;
                    break;
                case Streaming:
                case Receiver:
                case Speaker:
                case Bluetooth:
                    headsetOrUnknown = false;
                    break;
                default:
                    // Reached only for a Type constant not covered above, so such a value fails
                    // loudly instead of being routed as either flag.
                    throw new NoWhenBranchMatchedException();
            }
        }
        Object result = router.api.get_voiceUnit().get_audioRouteChanged()
                .send(new VoiceUnitJni.AudioRouteChanged(headsetOrUnknown), continuation);
        // Passing the marker up tells the caller the send is still pending; otherwise emit
        // completes with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
