package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface AudioEndpointService {
    StateFlow getAvailableAudioEndpoints();

    /**
     * The current endpoint is writable through this flow. The available list is read-only.
     */
    MutableStateFlow getCurrentAudioEndpoint();

    Object switchAudioEndpoint(AudioEndpoint endpoint, Continuation continuation);

    void reloadAudioEndpoints();
}
