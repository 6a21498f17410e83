/*
 * Lists the five reasons an audio route may fall back to another output.
 */
package cz.dorvezo.libsoftphone.impl;

public enum AudioRouteFallbackReason {
    SpeakerAfterAnswering,
    UnknownBluetoothDeviceActive,
    SpeakerAfterBluetoothDeviceDisconnected,
    BluetoothAfterHeadsetDisconnected,
    SpeakerAfterAudioAnswerOfVideoCall
}
