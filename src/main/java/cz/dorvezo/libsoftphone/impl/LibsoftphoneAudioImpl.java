/*
 * Exposes the audio endpoint repository of a LibsoftphoneImpl through the LibsoftphoneAudio
 * interface, taking the reference once at construction.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository;

public final class LibsoftphoneAudioImpl implements Libsoftphone.LibsoftphoneAudio {
    public final AudioEndpointRepository audioEndpointRepository;

    public LibsoftphoneAudioImpl(LibsoftphoneImpl components) {
        this.audioEndpointRepository = components.audioEndpointRepository;
    }
}
