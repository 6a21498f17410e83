package cz.dorvezo.stubs

import android.media.RingtoneManager
import android.net.Uri
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.Permission
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.preferences.PreferenceItem
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.startup.Embryo

/**
 * Stand-in for the observer the native engine hands the SDK once it runs (the engine's bridge to
 * the app, which can't be had). It answers a permission request with the permission's current
 * status and a ringtone request as below, leaves the starting endpoint to the SDK, relays Telecom
 * errors to the app and keeps no UI.
 */
object EngineObserverStandIn : Observer {
  override fun onPermissionRequested(permission: String, callback: PermissionCallback) =
    callback.onResult(Permission.fromStrings(arrayOf(permission)).checkCurrentStatus(Embryo.getApplicationCtx()))

  // The ringtone the app's settings name, else the system's default ringtone.
  override suspend fun getRingtone(event: CallEvent): Uri? =
    PreferenceItem.string("ringtone").get().takeIf { it.isNotEmpty() }?.let(Uri::parse)
      ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

  override suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint? = null

  override fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>) = Unit

  override fun onAudioEndpointChanged(endpoint: AudioEndpoint?) = Unit

  /** Relays the error to the app's SDK listeners with the first call of the error's group. */
  override fun onTelecomError(error: TelecomError) {
    val calls = AppLibsoftphone.instance?.getCalls()?.getCallRepository()
    val call = calls?.groups?.value?.firstOrNull { it.id == error.groupId }?.calls?.value?.firstOrNull()
    Embryo.getService(SDKListenersService::class.java).invokeEvent { it.onTelecomError(call, error) }
  }
}
