/*
 * Callbacks the application implements to answer the library. It is asked for permissions,
 * ringtones and the starting audio endpoint, and it is told of endpoint changes and telecom
 * errors. The suspending methods make the library wait for the application's answer.
 */
package cz.dorvezo.libsoftphone

import android.net.Uri
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * Callbacks from the library to the application, registered through native.
 */
interface Observer {
    fun onPermissionRequested(permission: String, callback: PermissionCallback)

    /**
     * A nullable Uri, so the application can return no ringtone for the given call event.
     */
    suspend fun getRingtone(event: CallEvent): Uri?

    suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint?

    fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>)

    fun onAudioEndpointChanged(endpoint: AudioEndpoint?)

    fun onTelecomError(error: TelecomError)
}
